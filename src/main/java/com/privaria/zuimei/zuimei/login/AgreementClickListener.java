/*
 * Click handler that shows the user agreement stored in the app's assets. It reads the asset line
 * by line into one string and turns each "####" marker into a newline. The text is then placed in
 * a cancelable dialog sized to 80% of BestGirlMain.screenWidth. The dialog's OK button gets a
 * DismissClickListener built from this listener and the dialog. A read failure only prints a stack
 * trace, and no dialog is shown.
 */
package com.privaria.zuimei.zuimei.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlMain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 查看协议按钮的点击事件.
 *
 */
public final class AgreementClickListener implements View.OnClickListener {
    
    /** 应用上下文. */
    private Context context = null;
    
    /** 是否同意用户协议的复选框. */
    CheckBox checkBox = null;
    
    public AgreementClickListener(final Context context, final CheckBox checkBox) {
        this.checkBox = checkBox;
        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View view) {
        AssetManager assetManager = context.getAssets();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager
                    .open("BestgirlAgreement.txt")));
            
            // readLine drops the file's own line breaks, so the appended lines run together. The
            // "####" markers are the only source of line breaks in the text shown.
            StringBuffer str = new StringBuffer();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            } finally {
                // The reader is closed in a finally block, so the asset stream is released even if
                // a read throws. That exception then falls through to the outer IOException
                // handler.
                reader.close();
            }
            
            AgreementContent agreementContent = new AgreementContent();
            String agreementStr = str.toString();
            // 将####替换为换行
            if (agreementStr.contains("####")) {
                agreementContent.setText(agreementStr.replace("####", "\n"));
            }
            // A new dialog and layout are built on every click. Repeated taps each create their
            // own dialog.
            final Dialog dialog = new Dialog(context, R.style.bestgirl_dialog);
            LayoutInflater inflater = (LayoutInflater) 
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            View layout = inflater.inflate(R.layout.bestgirl_agreement_layout, null);
            Button okBtn = (Button) layout.findViewById(R.id.agreement_ok_btn);
            okBtn.setOnClickListener(new DismissClickListener(this, dialog));
            
            TextView txt = (TextView) layout.findViewById(R.id.agreement_txt);
            txt.setText(agreementContent.getText());
            
            // With a screenWidth of 1080, the minimum width is (int) 864.0 = 864.
            layout.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Holder for the text shown in the dialog. It starts as an empty string and is changed only
     * through setText in onClick.
     */
    final class AgreementContent {
        /** 内容文本. */
        private String text = "";

        public String getText() {
            return text;
        }

        private void setText(final String text) {
            this.text = text;
        }
    }
    
}
