/*
 * Keeps the logged-in session in a singleton that is created on first use. It holds the token, the
 * operator and the venue info in memory. saveLogin also writes the token, and the operator as Gson
 * JSON, to preferences. setToken copies the token into ApiConfig.token as well, so the network
 * layer reads the same value.
 */
package com.common.session;

import android.content.Context;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVLoginV2Bean;
import com.common.okhttp.beans.HVOperatorBean;
import com.common.okhttp.beans.HVVenueInfoBean;
import com.common.utils.PreferenceUtils;
import com.common.utils.StringUtils;
import com.google.gson.Gson;

public class SessionManager {

    public static void init(){
       if(instance == null){
           // The constructor assigns itself to instance, so creating an object here without
           // keeping the reference still sets up the singleton.
           new SessionManager();
       }
    }

    private static SessionManager instance;

    private String token = "";

    private HVOperatorBean operatorBean;

    private HVVenueInfoBean venueInfo;


    private SessionManager(){
        instance = this;
    }

    public static SessionManager getInstance(){
        if(instance == null){
            synchronized(SessionManager.class){
                if(instance == null){
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public static void saveLogin(Context context,HVLoginV2Bean bean) {
        // Setting the in-memory token also updates ApiConfig.token, and then the same value is
        // written under the TOKEN key.
        getInstance().setToken(bean.getToken());
        PreferenceUtils.putString(context, "TOKEN", bean.getToken());
        getInstance().setOperatorBean(bean.getViewOperator());

        // The operator is stored as JSON under operatorBean, the key that clearSession later
        // resets to an empty string.
        PreferenceUtils.putString(context, "operatorBean", new Gson().toJson(bean.getViewOperator()));
    }

    public void setOperatorBean(HVOperatorBean operatorBean) {
        this.operatorBean = operatorBean;

    }

    public HVOperatorBean getOperatorBean() {
        return operatorBean;
    }

    /**
     * Resets the in-memory operator and three preference entries; the token, its TOKEN entry and
     * venueInfo are not touched here.
     */
    public static void clearSession(Context context) {
        getInstance().setOperatorBean(null);
        PreferenceUtils.putString(context, "USERNAME", "");
        PreferenceUtils.putString(context, "VENUEINFO", "");
        PreferenceUtils.putString(context, "operatorBean", "");
    }

    public void setToken(String token) {
        // The field and ApiConfig.token get the same nullToEmpty result, so both stay in step
        // after every call.
        ApiConfig.token = StringUtils.nullToEmpty(token);
        this.token = StringUtils.nullToEmpty(token);
    }

    public HVVenueInfoBean getVenueInfo() {
        return venueInfo;
    }

    public void setVenueInfo(HVVenueInfoBean venueInfo) {
        this.venueInfo = venueInfo;
    }

}
