package net.pelmetra.captainnathan.settings.config;

import java.util.Map;

/**
 * Bulk loader that returns raw string values from some store, keyed by name.
 */
public interface IConfigValuesLoader {

    /**
     * Загружает и возвращает набор значений по переданным ключам. Если доставать значения из хранилища
     * не по переданным ключам, а каким-либо другим, это должно быть логически описано в реализации.
     */
    Map<String, String> loadAsMap(String ...keys);

}
