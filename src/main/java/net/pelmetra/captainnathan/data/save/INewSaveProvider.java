/*
 * Supplies a fresh CNSave when no usable saved one exists.
 */
package net.pelmetra.captainnathan.data.save;

public interface INewSaveProvider {
    CNSave createNewSave();
}
