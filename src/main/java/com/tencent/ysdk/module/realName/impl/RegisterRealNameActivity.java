/*
 * Builds the real-name form in code, with no layout resource, as a vertical stack: two inputs, a
 * button and a result line. On submit, both inputs are trimmed into a RegisterRealNameRequest and
 * handed to RealNameApi, and the button stays disabled until the callback arrives. Each result
 * first goes on through RealNameApi.notifyRegisterRealName. Then ret 0 closes the activity, and
 * any other ret leaves it open with the server's message shown.
 */
package com.tencent.ysdk.module.realName.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.module.realName.RealNameApi;
import com.tencent.ysdk.module.realName.RealNameCallback;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameRequest;

/** The real-name form: a name and an identity card number, sent on submit; its result closes it. */
public class RegisterRealNameActivity extends Activity {
    /**
     * Package-private views; they are created in onCreate and are null before it.
     */
    EditText nameInput;
    EditText identityInput;
    Button submitButton;
    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(this);
        nameInput.setHint("Name");
        identityInput = new EditText(this);
        identityInput.setHint("ID number");
        submitButton = new Button(this);
        submitButton.setText("Submit");
        resultText = new TextView(this);
        root.addView(nameInput);
        root.addView(identityInput);
        root.addView(submitButton);
        root.addView(resultText);
        setContentView(root);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        RegisterRealNameRequest request = new RegisterRealNameRequest();
        // Only the name and identity number are set here; platform, openId and userId keep their
        // defaults.
        request.name = nameInput.getText().toString().trim();
        request.identityNum = identityInput.getText().toString().trim();
        // Disabled so that a second tap cannot send a second request while this one waits.
        submitButton.setEnabled(false);
        RealNameApi.getInstance().registerRealName(request, new RealNameCallback() {
            @Override
            public void onResult(BaseRet ret) {
                submitButton.setEnabled(true);
                RealNameApi.getInstance().notifyRegisterRealName(ret);
                // Inputs are not checked locally: empty or malformed values go to the server as
                // typed, minus surrounding spaces, and its message comes back here.
                if (ret.ret == 0) {
                    finish();
                } else {
                    resultText.setText(ret.msg);
                }
            }
        });
    }
}
