/*
 * Implements Configuration with a fixed list of four detail-view search field names; the getter
 * returns the same array object on every call.
 */
package jalleZo.ui.application;

import jallezo.ui.core.configuration.Configuration;

public class ConfigurationEZING implements Configuration {

    private String[] detailViewSearchFields = { 
    		"HEADWORD_ADVANCED", 
    		"PHRASEOLOGY",
    		"TRANSLATION", 
    		"FULL_TEXT" };

    @Override
    public String[] getDetailViewSearchFields() {
        return this.detailViewSearchFields;
    }
}
