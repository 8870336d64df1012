/*
 * Constants shared by activities; SHARED_PARAM_NAME names the preferences file for saved fields.
 */
package com.fenrovia.MTTrafficAlert;

public interface AppConstants 
{
	
   int SHARED_APP_LITE = 1;
    String SHARED_PARAM_NAME = "MTTRAFFIC-5";			
}
