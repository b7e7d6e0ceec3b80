/*
 * Reads a UTF-8 internal json file into a SkinDataPack and turns its array into a map keyed by
 * skin id. While building the map it rejects a repeated id and replaces the price of paid skins
 * with the market price. The result is wrapped in a SkinDataHandler.
 */
package net.pelmetra.captainnathan.data.skins;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.data.json.IJson;
import net.pelmetra.captainnathan.data.save.IMarket;
import net.pelmetra.captainnathan.utils.CNException;

public class SkinDataLoader {
    private IJson json;
    private IMarket market;

    public SkinDataLoader(IJson json, IMarket market) {
        this.json = json;
        this.market = market;
    }

    public ISkinDataHandler loadSkinDataMap(String path) throws CNException {
        SkinDataPack data = loadSkinDataPack(path);

        IntMap <SkinData> dataMap = createMapAndVerifyAndUpdateData(data);
        return new SkinDataHandler(dataMap);
    }

    private SkinDataPack loadSkinDataPack(String path) {
        String dataAsString = Gdx.files.internal(path).readString("UTF-8");
        return json.fromJson(dataAsString, SkinDataPack.class);
    }

    private IntMap <SkinData> createMapAndVerifyAndUpdateData(SkinDataPack data) {
        IntMap <SkinData> skins = new IntMap<>();

        // The duplicate check runs before put, so the second record with an id throws and no map
        // is returned.
        for (SkinData skinData : data.getSkins()) {
            throwErrorIfDuplicate(skins, skinData);
            setPriceIfPaid(skinData);

            skins.put(skinData.getId(), skinData);
        }

        return skins;
    }

    private void throwErrorIfDuplicate(IntMap <SkinData> skins, SkinData skinData) {
        if (skins.containsKey(skinData.getId())) {
            throw new CNException("Duplicate of skin data was found with ID = " + skinData.getId());
        }
    }

    private void setPriceIfPaid(SkinData skinData) {
        if (skinData.isPaid()) {
            // The market price replaces any price read from the json.
            skinData.setPrice(market.getSkinPrice(skinData.getId()));
        }
    }
}
