/*
 * Device-level actions and queries, such as opening store or web pages, toasts, the version name
 * and build flags, plus isOnline inherited from INetworkState.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface IAndroidHelper extends INetworkState {

    void openGooglePlay();

    void openWebsite(String website);

    String getVersionName();

    void showToast(String message);

    void openContactsActivity();

    void openBHFacebook();

    void openBHDeveloperPage();

    boolean isDebugBuild();

    void setLanguage(String languageCode);

    void hide();

    boolean isTestDevice();

}
