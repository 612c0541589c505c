/*
 * Message dispatcher for HomePageActivity: what 0 refreshes the home grid, 19 uploads a fault code
 * with its check code, and 16 and 17 record whether the bin file download succeeded.
 */
package com.renvenix.x431pro.activity;

import android.os.Handler;
import android.os.Message;

import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.openmatics.upload.OpenMaticsUploader;

final class HomePageHandler extends Handler {
	
	final HomePageActivity activity;
	
	HomePageHandler(HomePageActivity homePageActivity) {
		this.activity = homePageActivity;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
	    switch(msg.what){
	    case 0:
			this.activity.refreshHomeGrid();
			return;
	    case 19:
	    	// The uploader is created on the first 19 message and reused afterwards.
	    	if (this.activity.uploader == null) {
	    		this.activity.uploader = new OpenMaticsUploader(this.activity); 
	    	}
	    	// 消息内容格式为 "dtc;校验码"
	    	String uploadStr = msg.obj.toString();
	    	if( !StringUtils.isEmpty(uploadStr)){
	    		// Split at the first ';': "A;B;C" gives dtc "A" and check code "B;C"; text without
	    		// ';' or with an empty side is dropped without notice.
	    		int index = uploadStr.indexOf(";");
	    		if(index != -1){
	    			String dtcStr = uploadStr.substring(0,index);
					String verifyCode = uploadStr.substring(index+1);
					if(!StringUtils.isEmpty(dtcStr) && !StringUtils.isEmpty(verifyCode)){
						try {
							// Upload errors are printed and swallowed, so the handler keeps
							// processing later messages.
							this.activity.uploader.uploadToServer(verifyCode, dtcStr,this.activity.uploadCallback);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			    	
	    		}
	    	}
	    	break;
	    //下载bin文件完成
	    case 16:
	    	this.activity.preferences.putBoolean("downloadbin_file_ok",true);
	    	break;
	    //下载bin文件失败
	    case 17:
	    	this.activity.preferences.putBoolean("downloadbin_file_ok",false);
	    	break;
	    }
	}

}
