/*
 * Writes a CNSave to storage and loads one back.
 */
package net.pelmetra.captainnathan.data.save;

public interface ISaveFileHandler {
    void save(CNSave save);

    CNSave load();
}
