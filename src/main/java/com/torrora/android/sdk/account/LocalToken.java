/*
 * Holds an integer type, a uid, access and refresh token strings, and a list of tokens. The list
 * can be replaced directly or parsed by the static parseTokens from a JSON-style string array.
 * Setters that receive empty input keep the current list. A parse failure clears the list instead.
 */
package com.torrora.android.sdk.account;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public final class LocalToken
{
    private int type;
    private String uid;
    /**
     * Package-private, so other classes in this package can read and write them directly.
     */
    String accessToken;
    String refreshToken;
    /**
     * Starts as an empty list, so getFirstToken returns "" until tokens are set.
     */
    private ArrayList tokens = new ArrayList(10);
    /**
     * 从形如["token1","token2"]的字符串解析为tokens列表
     * @param tokensStr 格式同JSON字符串数组，带转义符
     */
    public static ArrayList parseTokens(String tokensStr){
        // The input must be at least two characters long, because substring(1, length - 1) throws
        // otherwise. An input of "[]" yields an empty list.
        ArrayList tokens = new ArrayList();
        //去头尾[],去掉JSON字符串数组
        String tokensSubString = tokensStr.substring(1,tokensStr.length() - 1 );
        // Tracks whether the scan is inside quotes, so commas within a token do not split it. For
        // example, ["a,b","c"] yields a,b and c.
        boolean inquotes = false;
        StringBuilder buffer = new StringBuilder();
        for( int i=0; i < tokensSubString.length(); i++ ) {
            char c = tokensSubString.charAt(i);
            if (c == '\\' && i + 1 < tokensSubString.length()) {
                //转义符号，将一对符号譬如\"解析为"加入buffer
                char c_ = tokensSubString.charAt(i + 1);
                if (c_ == '\"' || c_ == '\\' || c_ == '/') {
                    buffer.append(c_);
                    ++i;
                } else if (c_ == 'b') {
                    buffer.append('\b');
                    ++i;
                } else if (c_ == 'f') {
                    buffer.append('\f');
                    ++i;
                } else if (c_ == 'n') {
                    buffer.append('\n');
                    ++i;
                } else if (c_ == 'r') {
                    buffer.append('\r');
                    ++i;
                } else if (c_ == 't') {
                    buffer.append('\t');
                    ++i;
                } else buffer.append(c);
            } else if( c == '\"' ) {
                //双引号"，直接跳过
                inquotes = !inquotes;
            } else if( c == ',' && !inquotes ) {
                //逗号,，分隔了token,加入tokens
                tokens.add(buffer.toString());
                buffer.setLength(0);
            } else
                buffer.append(c);
        }
        // The last token has no comma after it, so it is added here. An empty last token is
        // dropped, but an earlier empty one is kept.
        if( buffer.length() > 0 )
            tokens.add( buffer.toString() );
        return tokens;
    }

    public int getType()
    {
        return type;
    }

    public void setType( int type )
    {
        this.type = type;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid( String uid )
    {
        this.uid = uid;
    }


    public String getFirstToken(){
        if(tokens != null && tokens.size() != 0){
            return (String) tokens.get(0);
        }
        return "";
    }


    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public ArrayList getTokens()
    {
        return tokens;
    }

    public void setTokensFromString( String tokens )
    {
        // Null or empty input leaves the current list unchanged.
        if (TextUtils.isEmpty(tokens)) return;
        try {
            this.tokens = LocalToken.parseTokens(tokens);
        }catch (Exception e) {
            Log.e("LocalToken", e.getMessage());
            e.printStackTrace();
            this.tokens = new ArrayList();
        }
    }

    public void setTokens(ArrayList tokens)
    {
        // A null or empty argument is ignored. Otherwise the caller's list is stored by reference.
        if (tokens == null || tokens.isEmpty()) return;
        this.tokens = tokens;
    }

    public void setAccessToken(String accessToken){
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken){
        this.refreshToken = refreshToken;
    }

    public String getAccessToken(){
        return accessToken;
    }

    public String getRefreshToken(){
        return refreshToken;
    }
}
