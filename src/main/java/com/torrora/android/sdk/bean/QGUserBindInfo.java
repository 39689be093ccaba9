/*
 * For each provider, holds a bound flag and usually the linked account's display name, plus a
 * phone flag and number. Each flag has both a get and an is getter that return the same field.
 * Setters store values independently, so a name can be set while its flag is false. A new object
 * reads false for every flag and null for every name.
 */
package com.torrora.android.sdk.bean;

/** Which third-party accounts (and phone) are bound to the logged-in user. */
public class QGUserBindInfo {
    /**
     * Each provider below follows this pattern: a boolean flag, then a name field set through its
     * own setter.
     */
    private boolean bindFacebook;
    /**
     * This is the Facebook name field; its prefix fb differs from the provider's spelling in the
     * flag.
     */
    private String fbAccountName;
    private boolean bindGoogle;
    private String googleAccountName;
    private boolean bindEmail;
    private String emailAccountName;
    private boolean bindVk;
    private String vkAccountName;
    private boolean bindPlay;
    private String playAccountName;
    private boolean bindLine;
    private String lineAccountName;
    private boolean bindTwitter;
    private String twitterAccountName;
    private boolean bindNaver;
    private String naverAccountName;
    /**
     * bind94Hi is the only flag with no name field, so its state is the boolean alone.
     */
    private boolean bind94Hi;
    private boolean bindTapTap;
    private String tapTapAccountName;
    private boolean bindPPID;
    private String ppidAccountName;
    private boolean bindApple;
    private String appleAccountName;
    private boolean bindTikTok;
    private String tiktokAccountName;
    private boolean bindKaKao;
    private String kakaoAccountName;
    /**
     * Phone binding stores the number itself rather than an account name.
     */
    private boolean bindPhone;
    private String phoneNum;

    /**
     * getBindFacebook and isBindFacebook both read this field. Java bean introspection treats the
     * is form as the boolean property's getter.
     */
    public boolean getBindFacebook() { return bindFacebook; }
    public boolean isBindFacebook() { return bindFacebook; }
    public void setBindFacebook(boolean bindFacebook) { this.bindFacebook = bindFacebook; }
    /**
     * Returns null until set. A true flag does not guarantee that a name was stored.
     */
    public String getFbAccountName() { return fbAccountName; }
    public void setFbAccountName(String fbAccountName) { this.fbAccountName = fbAccountName; }
    public boolean getBindGoogle() { return bindGoogle; }
    public boolean isBindGoogle() { return bindGoogle; }
    public void setBindGoogle(boolean bindGoogle) { this.bindGoogle = bindGoogle; }
    public String getGoogleAccountName() { return googleAccountName; }
    public void setGoogleAccountName(String googleAccountName) { this.googleAccountName = googleAccountName; }
    public boolean getBindEmail() { return bindEmail; }
    public boolean isBindEmail() { return bindEmail; }
    public void setBindEmail(boolean bindEmail) { this.bindEmail = bindEmail; }
    public String getEmailAccountName() { return emailAccountName; }
    public void setEmailAccountName(String emailAccountName) { this.emailAccountName = emailAccountName; }
    public boolean getBindVk() { return bindVk; }
    public boolean isBindVk() { return bindVk; }
    public void setBindVk(boolean bindVk) { this.bindVk = bindVk; }
    public String getVkAccountName() { return vkAccountName; }
    public void setVkAccountName(String vkAccountName) { this.vkAccountName = vkAccountName; }
    public boolean getBindPlay() { return bindPlay; }
    public boolean isBindPlay() { return bindPlay; }
    public void setBindPlay(boolean bindPlay) { this.bindPlay = bindPlay; }
    public String getPlayAccountName() { return playAccountName; }
    public void setPlayAccountName(String playAccountName) { this.playAccountName = playAccountName; }
    public boolean getBindLine() { return bindLine; }
    public boolean isBindLine() { return bindLine; }
    public void setBindLine(boolean bindLine) { this.bindLine = bindLine; }
    public String getLineAccountName() { return lineAccountName; }
    public void setLineAccountName(String lineAccountName) { this.lineAccountName = lineAccountName; }
    public boolean getBindTwitter() { return bindTwitter; }
    public boolean isBindTwitter() { return bindTwitter; }
    public void setBindTwitter(boolean bindTwitter) { this.bindTwitter = bindTwitter; }
    public String getTwitterAccountName() { return twitterAccountName; }
    public void setTwitterAccountName(String twitterAccountName) { this.twitterAccountName = twitterAccountName; }
    public boolean getBindNaver() { return bindNaver; }
    public boolean isBindNaver() { return bindNaver; }
    public void setBindNaver(boolean bindNaver) { this.bindNaver = bindNaver; }
    public String getNaverAccountName() { return naverAccountName; }
    public void setNaverAccountName(String naverAccountName) { this.naverAccountName = naverAccountName; }
    /**
     * Both getters read the same field, so the bean property name is bind94Hi.
     */
    public boolean getBind94Hi() { return bind94Hi; }
    public boolean isBind94Hi() { return bind94Hi; }
    public void setBind94Hi(boolean bind94Hi) { this.bind94Hi = bind94Hi; }
    public boolean getBindTapTap() { return bindTapTap; }
    public boolean isBindTapTap() { return bindTapTap; }
    public void setBindTapTap(boolean bindTapTap) { this.bindTapTap = bindTapTap; }
    public String getTapTapAccountName() { return tapTapAccountName; }
    public void setTapTapAccountName(String tapTapAccountName) { this.tapTapAccountName = tapTapAccountName; }
    /**
     * Bean introspection keeps the property name bindPPID because only its first letter is
     * lowered.
     */
    public boolean getBindPPID() { return bindPPID; }
    public boolean isBindPPID() { return bindPPID; }
    public void setBindPPID(boolean bindPPID) { this.bindPPID = bindPPID; }
    public String getPpidAccountName() { return ppidAccountName; }
    public void setPpidAccountName(String ppidAccountName) { this.ppidAccountName = ppidAccountName; }
    public boolean getBindApple() { return bindApple; }
    public boolean isBindApple() { return bindApple; }
    public void setBindApple(boolean bindApple) { this.bindApple = bindApple; }
    public String getAppleAccountName() { return appleAccountName; }
    public void setAppleAccountName(String appleAccountName) { this.appleAccountName = appleAccountName; }
    public boolean getBindTikTok() { return bindTikTok; }
    public boolean isBindTikTok() { return bindTikTok; }
    public void setBindTikTok(boolean bindTikTok) { this.bindTikTok = bindTikTok; }
    /**
     * The getter spells Tiktok with a lower-case k, unlike getBindTikTok, so bean tools see the
     * property as tiktokAccountName.
     */
    public String getTiktokAccountName() { return tiktokAccountName; }
    public void setTiktokAccountName(String tiktokAccountName) { this.tiktokAccountName = tiktokAccountName; }
    /**
     * The KaKao capitalisation carries into both getter names and into the setter.
     */
    public boolean getBindKaKao() { return bindKaKao; }
    public boolean isBindKaKao() { return bindKaKao; }
    public void setBindKaKao(boolean bindKaKao) { this.bindKaKao = bindKaKao; }
    public String getKakaoAccountName() { return kakaoAccountName; }
    public void setKakaoAccountName(String kakaoAccountName) { this.kakaoAccountName = kakaoAccountName; }
    /**
     * bindPhone and phoneNum are set separately, so a number can be present while the flag is
     * false; check the flag for the bound state.
     */
    public boolean getBindPhone() { return bindPhone; }
    public boolean isBindPhone() { return bindPhone; }
    public void setBindPhone(boolean bindPhone) { this.bindPhone = bindPhone; }
    public String getPhoneNum() { return phoneNum; }
    /**
     * The number is stored as given, with no format check.
     */
    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
}
