/*
 * Forwards verification-code and account-update requests to AccountApi.INSTANCE and relays each
 * result to the AccountCallback given to ValueHolder and read back through getValue(). Each
 * request installs an anonymous ApiCallback whose success and failure branches read getValue() at
 * the moment the response arrives and call the matching method only when it is non-null. On
 * failure only e.getErrorMessage() is passed on.
 */
package com.torrelia.login;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AccountPresenter extends ValueHolder<AccountPresenter.AccountCallback> {
    public AccountPresenter(AccountCallback value) {
        super(value);
    }

    /**
     * 发送手机 注册/修改密码 验证码
     *
     * @param verifyAccount 需要注册的帐号
     */
    public void sendVerifyCode(String verifyAccount) {
        AccountApi.INSTANCE.requestVerifyCode(verifyAccount, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Read at callback time, not at request time; when the held value is null the
                // result goes unreported.
                if (AccountPresenter.this.getValue() != null) {
                    AccountPresenter.this.getValue().onCodeSent();
                }
            }

            @Override
            public void onFailed(@NotNull SdkException e) {
                if (AccountPresenter.this.getValue() != null) {
                    AccountPresenter.this.getValue().onCodeFailed(e.getErrorMessage());
                }
            }
        });
    }

    /**
     * 修改密码
     *
     * @param password       密码
     * @param verifyCode     验证码
     * @param verifyAccount  验证帐号
     * @param newPwd         新密码
     * @param confirmNewPwd  确认密码
     */
    public void updateAccount(String password, String verifyCode, String verifyAccount, String newPwd, String confirmNewPwd) {
        // The five strings reach AccountApi in the order received, and nothing here checks that
        // newPwd equals confirmNewPwd.
        AccountApi.INSTANCE.updateAccount(password, verifyCode, verifyAccount, newPwd, confirmNewPwd, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (AccountPresenter.this.getValue() != null) {
                    AccountPresenter.this.getValue().onUpdateSuccess();
                }
            }

            @Override
            public void onFailed(@NotNull SdkException e) {
                if (AccountPresenter.this.getValue() != null) {
                    AccountPresenter.this.getValue().onUpdateFailed(e.getErrorMessage());
                }
            }
        });
    }

    /**
     * onCodeSent and onCodeFailed answer sendVerifyCode; onUpdateSuccess and onUpdateFailed answer
     * updateAccount.
     */
    public interface AccountCallback {
        /**
         * 修改成功回调
         */
        void onUpdateSuccess();

        /**
         * 修改失败回调
         * @param errorMessage 错误信息
         */
        void onUpdateFailed(String errorMessage);
        /**
         * 验证码发送成功回调
         */
        void onCodeSent();

        /**
         * 验证码发送失败回调
         *
         * @param errorMessage 错误信息
         */
        void onCodeFailed(String errorMessage);
    }
}
