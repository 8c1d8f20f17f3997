/*
 * Quick-registration screen that gives the user a generated account name. onStart reuses a name
 * saved earlier, first from an internal-storage file and then from a copy on external storage. If
 * neither file exists, it generates a random 8-character name instead. It then writes the name to
 * both files again and shows it. Finally it wires the back, register, gender and agreement views
 * to their listeners, each of which is given this activity. When a saved name is reused, the
 * gender choice is hidden.
 */
package com.privaria.zuimei.zuimei.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlMain;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 快速注册界面.
 */
public class BestGirlSimpleRegist extends Activity {
    
    /** 随机生成的用户名显示框. */
    private TextView userNameText = null;
    
    /** 随机生成的用户名. */
    String userName = "";
    
    /** 默认密码. */
    String defaultPassword = "12345";
    
    /** 默认性别. */
    String defaultSex = "woman";
    
    /** 格式提示信息. */
    private TextView tipsText = null;
    
    /** 注册按钮. */
    private Button okButton = null;

    /** 处理中等待界面. */
    Dialog progressDialog = null;
    
    /** 性别选择容器. */
    private RadioGroup sexGroup = null;
    
    /** 性别按钮：男. */
    RadioButton maleButton = null;
    
    /** 性别按钮：女.*/
    private RadioButton femaleButton = null;
    
    /** .点击返回关闭按钮*/
    private Button backButton = null;
    
    /**
     * Like the other package-private fields here, this can be reached from other classes in this
     * package.
     */
    CheckBox agreementCheck = null;
    
    private TextView agreementText = null;
    
    /**
     * Set to true only in onStart, when a new random name was generated because neither saved file
     * existed.
     */
    boolean hasSavedName = false;
    /** 用户名保存的文件. */
    private String nameFilePath = "";
    
    /** 用户名保存到SD中的文件. */
    private String sdFilePath = "";
    
    /**
     * The helper methods used below are static and are called through the class name, not through
     * this instance.
     */
    private SimpleRegistUtils fileUtil = new SimpleRegistUtils();
    
    /** 注册结果Handler. */
    Handler handler = new RegisterResultHandler(this);
    
    /**
     * 创建处理中等待界面.
     */
    static void initProgressDialog(final BestGirlSimpleRegist activity) {
        activity.progressDialog = new Dialog(activity, R.style.bestgirl_dialog);
        View layout = activity.getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
        ((TextView) layout.findViewById(R.id.message)).setText(R.string.bestgirl_logining);
        layout.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
        activity.progressDialog.setContentView(layout);
        activity.progressDialog.setCancelable(true);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bestgirl_simple_regist);
        
        // Both paths are computed in onCreate because onStart, which runs after onCreate, needs
        // them to find or write the saved name.
        nameFilePath = getFilesDir().toString() + "/simpleregist";
        // The external copy lives under the package's directory on external storage with a
        // dot-prefixed name. It is a second place to find the name, alongside the internal file.
        sdFilePath = Environment.getExternalStorageDirectory() + "/android/data/" 
                + getPackageName() + ".zuimei"
                + "/" + ".simpleregist";
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics tracks sessions through onResume and onPause, so these two calls stay
        // paired in the lifecycle.
        MobclickAgent.onPause(this);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /** {@inheritDoc} */
    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible, so the name lookup, the file rewrite
        // and the listener wiring all repeat, for example when returning from another activity.
        super.onStart();
        
        userNameText = (TextView) findViewById(R.id.user_name_txt);
        
        // 判断是否已经保存过名字
        boolean isFileExists = false;
        File fl = new File(nameFilePath);
        File sdCardFile = new File(sdFilePath);
        if (fl.exists() || sdCardFile.exists()) {
            isFileExists = true;
        }
        
        if (isFileExists) {
            findViewById(R.id.sex_radiogroup).setVisibility(View.GONE);
            
            File nameFile = new File(nameFilePath);
            // 如果用户名保存在文件中
            if (nameFile.exists() && nameFile.length() > 0) {
                userName = SimpleRegistUtils.readFile(nameFile);
            } else {
                // 用户也有可能卸载后没有在sdcard上删除过name文件
                File sdNameFile = new File(sdFilePath);
                userName = SimpleRegistUtils.readFile(sdNameFile);
            }
        } else { // 随机好后暂存文件，首先要判断文件是否有存在
            userName = SimpleRegistUtils.generateRandomString();
            hasSavedName = true;
        }
        
        // 将用户名保存至文件中
        try {
            // The name is written back even when it was just read, so both files end up holding
            // the current name again.
            String content = userName;

            File targetFile = new File(nameFilePath);
            File parentDir = targetFile.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            // The existing file is deleted first so that createNewFile returns true and the write
            // below runs.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            
            if (targetFile.createNewFile()) {
                FileWriter fileWriter = new FileWriter(targetFile);
                fileWriter.write(content);
                fileWriter.flush();
                fileWriter.close();
            
                // 用户名同时保存到sdcard
                File sdTargetFile = new File(sdFilePath);
                File sdTargetFileParentDir = sdTargetFile.getParentFile();
                if (!sdTargetFileParentDir.exists()) {
                    sdTargetFileParentDir.mkdirs();
                }
                if (sdTargetFile.exists()) {
                    sdTargetFile.delete();
                }
                if (sdTargetFile.createNewFile()) {
                    FileWriter sdFileWriter = new FileWriter(sdTargetFile);
                    sdFileWriter.write(content);
                    sdFileWriter.flush();
                    sdFileWriter.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        userNameText.setText(getResources().getString(R.string.bestgirl_simple_regist_name) + userName);
        
        tipsText = (TextView) findViewById(R.id.tips_txt);
        
        backButton = (Button) findViewById(R.id.bt_back);
        backButton.setOnClickListener(new CloseClickListener(this));
        
        okButton = (Button) findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new RegisterClickListener(this));
        
        sexGroup = (RadioGroup) findViewById(R.id.sex_radiogroup);
        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);
        
        // 选择性别时
        sexGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        
        agreementCheck = (CheckBox) findViewById(R.id.user_agreement_check);
        agreementText = (TextView) findViewById(R.id.user_agreement_txt);
        
        // Html.fromHtml turns the <u> tags into an underline span, so the agreement label looks
        // like a link.
        agreementText.setText(Html.fromHtml("<u>" 
                + (getResources().getString(R.string.bestgirl_user_agreement)) 
                + "</u>" 
            ));

        agreementText.setOnClickListener(new AgreementClickListener(this, agreementCheck));
    }

    /** {@inheritDoc} */
    @Override
    protected void onStop() {
        // Dismissing here keeps the waiting dialog from staying up after the screen is no longer
        // visible.
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
}
