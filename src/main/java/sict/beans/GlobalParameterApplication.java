/*
 * Keeps the login state, a selected system number and a haveIntent flag on the Application object,
 * so every component in the process sees the same values.
 */
package sict.beans;

import android.app.Application;

public class GlobalParameterApplication extends Application {
    private Boolean isLogin ;
    public Boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(Boolean isLogin) {
		this.isLogin = isLogin;
	}
    @Override
    public void onCreate() {
    	// Before this runs, getIsLogin returns null because the field is a boxed Boolean.
    	isLogin = false;
    	
        super.onCreate();
    }
    private int whichSystemIsSelect;
    public int getWhichSystemIsSelect() {
        return whichSystemIsSelect;
    }
    public void setWhichSystemIsSelect(int whichSystemIsSelect) {
        this.whichSystemIsSelect = whichSystemIsSelect;
    }
    private String haveIntent="no";

    public String getHaveIntent() {
        return haveIntent;
    }

    public void setHaveIntent(String haveIntent) {
        this.haveIntent = haveIntent;
    }
}
