/*
 * Callbacks for a platform login: result map, validated account details, or cancellation.
 */
package com.renranor.starofseaapp.view.login;

import java.util.HashMap;

public interface OnLoginListener {


	public void onLogin(String platform, HashMap<String, Object> res);



	public void AuthValided(String plat, String userid,String username,String userUrl);



	public void loginCancel();


}
