/*
 * Starts a Baidu OAuth login as soon as the activity is created, forwarding the optional thisLarge
 * and thisMessage extras to BaiduOAuthListener.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.oauth.BaiduOAuth;

public class BaiduLoginActivity extends Activity
{   
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);
       
      BaiduOAuth oauth;
      try
      {
        oauth = new BaiduOAuth();
        
        String thisLarge = null;
        String thisMessage = null;
        
        Bundle bundle = this.getIntent().getExtras();
        // With no extras, thisMessage becomes empty and thisLarge stays null. With extras, a
        // missing key leaves that value null.
        if(bundle != null)
        {
          if(bundle.containsKey("thisLarge"))
          {
            thisLarge = bundle.getString("thisLarge");
          }
          if(bundle.containsKey("thisMessage"))
          {
            thisMessage = bundle.getString("thisMessage");
          }
        }
        else
        {
          thisMessage = "";
        }
                
        oauth.startOAuth(this, "YOUR_BAIDU_API_KEY", new BaiduOAuthListener(this, thisLarge, thisMessage));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }    
  }
}
