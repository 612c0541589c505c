/*
 * Drives the first-time login screen. When the activity is created it finds the inputs, restores
 * remembered usernames and saved accounts from preferences, pre-fills the last saved credentials
 * and then attaches listeners. A login click reads both fields and hands them with this fragment's
 * handler to a new LoginHelper, while the register and forget-password links start other
 * activities. Credentials returned from registration, through the "com.launch.regist_success"
 * broadcast or the result of request 100, are written into the two inputs. The receiver is
 * registered in onActivityCreated and unregistered in onDestroy.
 */
package com.renvenix.x431pro.activity.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.CLog;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.openmatics.ZFHasOrNotDeviceActivity;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.widget.ClearEditText;
import com.zf.zfsmartservice.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class LoginFragment extends BaseFragment implements OnClickListener {
    /**
     * These are package-private because LoginEditorActionListener and LoginUsernameWatcher read
     * the views and savedPasswords directly.
     */
    ClearEditText usernameInput;
    Button loginButton;
    EditText passwordInput;
    private String password;

    private PreferencesManager storage;
    /**密码*/
    HashMap<String, String> savedPasswords = new HashMap<String, String>();
    /**记住的用户名*/
    ArrayList<String> usernameList = new ArrayList<String>();
    /**用户名*/
    String username;

    Handler handler;

    @SuppressWarnings("unchecked")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // storage has to be set first, because every preference read and write below goes through
        // it.
        storage = PreferencesManager.getInstance(mContext);
        // Views are looked up through getActivity(), so these ids must already be in the
        // activity's view hierarchy when this runs.
        usernameInput = (ClearEditText) getActivity().findViewById(R.id.zf_login_email);
        // Caps the username at 40 characters and the password at 20. setFilters replaces any
        // filters the views already had.
        usernameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
        passwordInput = (EditText) getActivity().findViewById(R.id.zf_login_psw);
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        loginButton = (Button) getActivity().findViewById(R.id.zf_btn_login);
        loginButton.setOnClickListener(this);

        // A null or empty value means nothing was saved yet, and usernameList keeps the empty list
        // it was initialized with.
        String savedNames = storage.getString("username_list");
        // 将Base64字符串通过ObjectInputStream.readObject()还原为用户名列表
        if (savedNames != null && !savedNames.equals("")) {
            try {
                byte[] base64Bytes = Base64.decode(savedNames.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois;
                ois = new ObjectInputStream(bais);
                List<String> list = (List<String>) ois.readObject();
                ois.close();
                // If any of the caught exceptions occurs, the error is only printed and
                // usernameList stays empty.
                usernameList = (ArrayList<String>) list;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Replaces the field's initial empty map. LoginUsernameWatcher later looks up passwords in
        // this map.
        savedPasswords = new AccountStore().loadAccounts();// 获取保存的用户名和密码
        if(savedPasswords.size()!=0){//如果存在保存的账号，逐个处理
            Iterator<Entry<String, String>> iter = savedPasswords.entrySet().iterator();// 实例化一个迭代器用于遍历集合
            while(iter.hasNext()){// 判断集合对象中是否有可以遍历的元素
                Map.Entry<String, String> entry= iter.next();// 取出Map中的元素
                String key = entry.getKey();// 取出当前的元素key值
                String value = entry.getValue();// 取出当前的元素value值
                CLog.debug("login", "username:" + key);
                // Each account is also copied into preferences under its own username as the key,
                // separate from the "username_list" entry.
                storage.putString(key, value);
                // The contains check keeps usernameList free of duplicates, and the serialized
                // list is rewritten only when a new name was added.
                if(!usernameList.contains(key)){
                    usernameList.add(key);//将用户名添加到用户名集合中，方便再次使用
                    try {//并将获取到新的用户名集合的形式存储到preference中
                        storage.putString("username_list", LoginActivity.serializeList(usernameList));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Both values default to "", and both must be non-empty before either field is filled. A
        // saved username without a password leaves both inputs blank.
        String savedUsername = storage.getString("login_username", "");
        String savedPassword = storage.getString("login_password", "");
        if(!StringUtils.isEmpty(savedUsername)&&!StringUtils.isEmpty(savedPassword)){
            passwordInput.setText(savedPassword);
            usernameInput.setText(savedUsername);
        }
        // Listeners are attached only after the pre-fill, so setting the saved username above does
        // not run LoginUsernameWatcher.
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
        usernameInput.addTextChangedListener(new LoginUsernameWatcher(this));

        getActivity().findViewById(R.id.tv_forget_password).setOnClickListener(this);
        getActivity().findViewById(R.id.tv_register).setOnClickListener(this);
        getActivity().findViewById(R.id.tv_register_middle).setOnClickListener(this);

        // This matches the action that LoginRegistSuccessReceiver checks for again in onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.launch.regist_success");

        registSuccessReceiver = new LoginRegistSuccessReceiver();
        mContext.registerReceiver(registSuccessReceiver, intentFilter);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout supplies the ids that onActivityCreated looks up through the
        // activity.
        return inflater.inflate(R.layout.zf_fragment_login_first_time, container, false);
    }

    @Override
    public void onClick(View v){
    	//处理点击事件
        switch (v.getId()) {
            case R.id.tv_register://注册
            case R.id.tv_register_middle:
                // Request code 100 is matched in onActivityResult to read back the new account's
                // username and password.
                Intent intent = new Intent(mContext,ZFHasOrNotDeviceActivity.class);
                intent.putExtra("isRegister", true);
                //判断用户有没有设备
                startActivityForResult(intent,100);
                // Existing codepic.png and nation.dat files in the data directory are deleted
                // after the activity is started; the exists checks skip files that are absent.
                String path = PathUtils.getDataDir()+"codepic.png";
                File file =new File(path);
                if(file.exists()){//如果文件存在，则将文件删除
                	FileUtils.deleteFile(path);
                }
                path = PathUtils.getDataDir()+"nation.dat";
                File nationFile =new File(path);
                if(nationFile.exists()){//如果文件存在，则将文件删除
                	FileUtils.deleteFile(path);
                }
                break;
            case R.id.zf_btn_login:
                // A fresh LoginHelper is created on each click, and both fields are passed as
                // typed, with no emptiness check here.
                password = passwordInput.getText().toString();
                username = usernameInput.getText().toString();
                LoginHelper loginHelper = new LoginHelper(mContext);
                loginHelper.handler = handler;
                loginHelper.login(username, password);
                break;
            case R.id.tv_forget_password:
                Intent findPassword = new Intent(mContext,FindPasswordActivity.class);
                findPassword.putExtra("username", usernameInput.getText().toString());
                // 清除栈中位于其上的Activity
                findPassword.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(findPassword);
                break;
            default:
                break;
        }
    }

    private LoginRegistSuccessReceiver registSuccessReceiver;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the fragment being destroyed before onActivityCreated registered
        // the receiver.
        if (registSuccessReceiver != null) {
            mContext.unregisterReceiver(registSuccessReceiver);
        }
    }

    /**注册成功广播*/
    final class LoginRegistSuccessReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the registration-success action is handled, and a missing username or password
            // leaves the inputs untouched.
            if (intent == null || !intent.getAction().equals("com.launch.regist_success")) return;
            String userName = intent.getStringExtra("UserName");
            String password = intent.getStringExtra("PassWord");
            if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password)) {
                // The password is set first. Setting the username then runs LoginUsernameWatcher,
                // which leaves the password alone for a non-empty name unless the language is
                // Chinese and savedPasswords holds that name; in that case the stored password
                // replaces the one just set.
                passwordInput.setText(password);
                usernameInput.setText(userName);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK for request 100 with a "UserName" extra fills the inputs. Other results
    	// and requests are ignored.
    	switch (resultCode) {
		case Activity.RESULT_OK:{
			if (requestCode == 100) {
				if (data == null || !data.hasExtra("UserName")) return;

				String userName = data.getStringExtra("UserName");
				String password = data.getStringExtra("PassWord");
				if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password)) {
					passwordInput.setText(password);
					usernameInput.setText(userName);
				}
			}
		}
    	}
    }
}
