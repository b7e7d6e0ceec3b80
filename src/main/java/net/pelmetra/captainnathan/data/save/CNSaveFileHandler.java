/*
 * Persists a CNSave as an encoded JSON string in a local file and reads it back. Saving goes from
 * object to JSON to encoded text to file, and loading runs the same steps in reverse but checks
 * the stored versionID first. When the file is absent, cannot be decoded or parsed, or holds
 * another version, load returns a fresh save from the new-save provider instead of failing.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.Gdx;

import net.pelmetra.captainnathan.data.encoding.ICNCoder;
import net.pelmetra.captainnathan.data.json.IJson;

public class CNSaveFileHandler implements ISaveFileHandler {
    private static final String VERSION_ID_FIELD_NAME = "versionID";

    private String fileName;
    private IJson json;
    private ICNCoder coder;
    private INewSaveProvider newSaveProvider;

    public CNSaveFileHandler(String fileName, IJson json, ICNCoder coder, INewSaveProvider newSaveProvider) {
        this.fileName = fileName;
        this.json = json;
        this.coder = coder;
        this.newSaveProvider = newSaveProvider;
    }

    @Override
    public void save(CNSave save) {
        String jsonString = json.toJson(save, CNSave.class);
        jsonString = coder.encode(jsonString);
        // The false flag overwrites the file instead of appending, so the file holds only the
        // latest save.
        Gdx.files.local(fileName).writeString(jsonString, false);
        Gdx.app.log("CN", "Saved to file: " + save.toString());
    }

    @Override
    public CNSave load() {
        if (Gdx.files.local(fileName).exists()) {
            String jsonString = Gdx.files.local(fileName).readString();

            try {
                jsonString = coder.decode(jsonString);

                // Only the version field is read at first, so a save from another version is never
                // mapped onto the current CNSave fields.
                int versionID = json.getInt(jsonString, VERSION_ID_FIELD_NAME);

                if (versionID != 1) {
                    Gdx.app.error("CN", "Wrong save version ID, new save created.");
                    return newSaveProvider.createNewSave();
                } else {
                    Gdx.app.log("CN", "Load save with version id : " + versionID);
                    return json.fromJson(jsonString, CNSave.class);
                }

            } catch (Exception e) {
                Gdx.app.error("CN", "Save loading error, new save created.", e);

                return newSaveProvider.createNewSave();
            }
        } else {
            Gdx.app.log("CN", "No save file found, new save created.");

            return newSaveProvider.createNewSave();
        }
    }
}
