/*
 * Runs a four-digit code keypad whose flow is picked by the integer extra "from_where" and backed
 * by WebViewDbHelper settings: ids 1 to 4 hold the code digits as text, and id 0 holds "true" or
 * "false". click_num passes each key to handleDigit, which stores the digit in entered or
 * confirmation depending on step. On the fourth digit, handleDigit compares codes according to
 * mode and step. A match either advances step, resetting the keypad and title, or writes settings
 * and finishes the activity; a mismatch clears the entry and shows a snackbar. The on-screen back
 * button and the system back key step back through the same step values.
 */
package com.lanlevio.social.networks.messengers;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

public class password extends AppCompatActivity {
    /**
     * Slot for the next digit, from 0 to 4; every path that keeps the screen open after a fourth
     * digit sets it back to 0.
     */
    private int inputIndex;
    /**
     * Flow chosen from the extra. 0 checks the stored code, then takes a new code and its
     * confirmation. 1 takes a new code and its confirmation. 2 only checks the stored code. 3
     * checks it and then writes "false" under id 0. The value is set only in onCreate.
     */
    private int mode;
    /**
     * Position within the mode's flow. It also chooses the target array in handleDigit: 1 means
     * confirmation, and any other value means entered.
     */
    private int step;
    private TextView dot1;
    private TextView dot2;
    private TextView dot3;
    private TextView dot4;
    private WebViewDbHelper dbHelper;

    /**
     * Digits typed at any step other than 1: the attempt at the stored code, mode 0's repeat of
     * the new code, or mode 1's first entry of the new code.
     */
    private int[] entered = new int[4];
    /**
     * Digits typed at step 1: the new code in mode 0, or the repeat in mode 1.
     */
    private int[] confirmation = new int[4];
    /**
     * Code read from settings 1 to 4 in onCreate for modes 0, 2 and 3; it stays all zeros in mode
     * 1.
     */
    private int[] stored = new int[4];

    private TextView titleView;
    private ImageView backButton;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        inputIndex = 0;
        // Placeholders; both are set from the extra below.
        mode = 5;
        step = 1;
        // Content transitions must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(500);
            getWindow().setEnterTransition(explode);
        }
        setContentView(R.layout.activity_password);
        dot1 = findViewById(R.id.pas1);
        dot2 = findViewById(R.id.pas2);
        dot3 = findViewById(R.id.pas3);
        dot4 = findViewById(R.id.pas4);

        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_pass);

        dbHelper = new WebViewDbHelper(this);

        // A missing extra yields 5, which no flow handles, so the screen reports an error and
        // closes.
        step = getIntent().getIntExtra("from_where",5);

        if(step==5){
            Toast.makeText(password.this,"An unexpected error occurred",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            mode= step;
            // Only the modes that check an existing code load it.
            if(step==0 || step==2 || step==3){
                // If a setting fails to parse, the exception is swallowed, and that slot and the
                // ones after it stay 0.
                try{
                    stored[0] = Integer.parseInt(dbHelper.getSetting(1));
                    stored[1] = Integer.parseInt(dbHelper.getSetting(2));
                    stored[2] = Integer.parseInt(dbHelper.getSetting(3));
                    stored[3] = Integer.parseInt(dbHelper.getSetting(4));
                }catch (Exception ignored){
                }

            }else if(step==1){
                step=0;
            }
            // The back button stays hidden until a confirmation step is reached.
            backButton.setVisibility(View.INVISIBLE);
            backButton.setOnClickListener(new ResetClickListener());
        }
    }
    /**
     * Runs only while the back button is visible, which is mode 0 at step 2 or mode 1 at step 1.
     * Decrementing step returns to entering the new code; for example, mode 0 goes from 2 to 1.
     * The arrays are left as they are, because the next four digits overwrite them.
     */
    class ResetClickListener implements View.OnClickListener{
        public void onClick(View view){
            if(mode == 0){
                backButton.setVisibility(View.INVISIBLE);
                step --;
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                inputIndex = 0;
                titleView.setText(getResources().getString(R.string.Enter_new_password));
            }else if(mode == 1){
                backButton.setVisibility(View.INVISIBLE);
                step --;
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                inputIndex = 0;
                titleView.setText(getResources().getString(R.string.Enter_your_password));
            }
        }
    }
    /**
     * Mode 0 at step 2 and mode 1 at step 1 go back one step, just like the on-screen button. Mode
     * 0 at steps 0 or 1 and mode 1 at step 0 close the screen. In modes 2 and 3 no branch matches,
     * so the back key does nothing.
     */
    @Override
    public void onBackPressed() {
        if(mode == 0 && step == 2){
            backButton.setVisibility(View.INVISIBLE);
            step --;
            titleView.setText(getResources().getString(R.string.Enter_new_password));
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            inputIndex = 0;
        }else if(mode == 0 && (step == 1 || step == 0) || mode == 1 && step == 0){
            finish();
        }else if(mode == 1){
            backButton.setVisibility(View.INVISIBLE);
            step --;
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            inputIndex = 0;
            titleView.setText(getResources().getString(R.string.Enter_your_password));
        }
    }


    /**
     * index always arrives as the current inputIndex from click_num; it picks which dot to mark,
     * and any value from 3 up marks the fourth dot.
     */
    private void handleDigit(int index, int digit) {
        if(index==0){
            dot1.setText("*");
        }else if(index==1){
            dot2.setText("*");
        } else if(index==2){
            dot3.setText("*");
        }else{
            dot4.setText("*");
        }
        // Step 1 fills confirmation and every other step fills entered. So mode 0 holds the new
        // code in confirmation and its repeat in entered, while mode 1 holds them the other way
        // round.
        if(step == 0){
            entered[inputIndex] = digit;
        }else if(step == 1){
            confirmation[inputIndex] = digit;
        }else{
            entered[inputIndex] = digit;
        }
        inputIndex += 1;

        // Nothing is checked until the fourth digit; for example, after digits 5, 2 and 8,
        // inputIndex is 3 and the method returns.
        if(inputIndex != 4){
            return;
        }
        if(mode == 0){
            // Mode 0, step 0: the typed code must equal the stored one before a new code is
            // accepted.
            if(step == 0){
                boolean codeMatches = true;
                // All four digits are compared, with no early exit, and any mismatch clears
                // codeMatches.
                for(int q=0; q<=3; q++){
                    if(entered[q] != stored[q]){
                        codeMatches = false;
                    }
                }
                // On a match the entry is reset and step becomes 1; on a mismatch step stays 0, so
                // the user retries.
                if(codeMatches){
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    inputIndex = 0;
                    titleView.setText(getResources().getString(R.string.Enter_new_password));
                    step += 1;
                    return;
                }else{
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    inputIndex = 0;
                    Snackbar.make(findViewById(R.id.re_pass),getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_LONG).show();
                }
            }else if(step == 1){
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                inputIndex = 0;
                titleView.setText(getResources().getString(R.string.Enter_Confirm_password));

                step += 1;
                backButton.setVisibility(View.VISIBLE);
            }else{
                // Step 2 compares the repeat in entered with the new code in confirmation; a
                // mismatch keeps step 2, so only the repeat has to be retyped.
                boolean codeMatches = true;
                for(int q=0; q<=3; q++){
                    if(confirmation[q] != entered[q]){
                        codeMatches = false;
                    }
                }
                if(codeMatches){
                    // Each digit is saved as text under ids 1 to 4: the code 3,0,9,1 gives
                    // "3","0","9","1". Then id 0 becomes "true" before the screen closes.
                    for (int r=0;r<=3;r++){
                        dbHelper.updateSetting(r+1,String.valueOf(entered[r]));
                    }
                    dbHelper.updateSetting(0,"true");
                    finish();
                    return;
                }else{
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    inputIndex = 0;
                    Snackbar.make(findViewById(R.id.re_pass),getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_LONG).show();
                }
            }
        }else if(mode == 1){
            // Mode 1, step 0: the new code is in entered, and showConfirmStep resets the keypad
            // and moves to step 1.
            if(step == 0){
                showConfirmStep();
                backButton.setVisibility(View.VISIBLE);
            }else {
                // Step 1 holds the repeat in confirmation; a mismatch stays at step 1.
                boolean codeMatches = true;
                for (int q = 0; q <= 3; q++) {
                    if (entered[q] != confirmation[q]) {
                        codeMatches = false;
                    }
                }
                if (codeMatches) {
                    // Same save as in mode 0: the digits go under ids 1 to 4, then "true" under id
                    // 0.
                    for (int r=0;r<=3;r++){
                        dbHelper.updateSetting(r+1,String.valueOf(entered[r]));
                    }
                    dbHelper.updateSetting(0,"true");
                    finish();
                    return;
                } else {
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    inputIndex = 0;
                    Snackbar.make(findViewById(R.id.re_pass), getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_LONG).show();
                }
            }
        }else if(mode == 2){
            // Mode 2 only checks the code: a match closes the screen and writes nothing.
            boolean codeMatches = true;
            for(int q=0; q<=3; q++){
                if(entered[q] != stored[q]){
                    codeMatches = false;
                }
            }
            if(codeMatches){
                finish();
            }else{
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                inputIndex = 0;
                Snackbar.make(findViewById(R.id.re_pass),getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_LONG).show();
            }
        }else if(mode == 3){
            // Mode 3 checks the code and, on a match, writes "false" under id 0, leaving the
            // digits under ids 1 to 4 in place.
            boolean codeMatches = true;
            for(int q=0; q<=3; q++){
                if(entered[q] != stored[q]){
                    codeMatches = false;
                }
            }
            if(codeMatches){
                dbHelper.updateSetting(0,"false");
                finish();
                return;
            }else{
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                inputIndex = 0;
                Snackbar.make(findViewById(R.id.re_pass),getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Clears the dots and inputIndex and advances step by one. Only mode 1 calls it, and the
     * caller shows the back button.
     */
    private void showConfirmStep() {
        dot1.setText("");
        dot2.setText("");
        dot3.setText("");
        dot4.setText("");
        inputIndex = 0;
        titleView.setText(getResources().getString(R.string.Enter_Confirm_password));

        step += 1;
    }
    /**
     * Digit keys fill the next slot. Delete zeroes the last slot of the code being typed (the one
     * handleDigit writes to at this step), and clear does the same for all four.
     */
    public void click_num(View v) {
        int id = v.getId();
        if(id == R.id.num1){
            // Numeric button pressed
            handleDigit(inputIndex, 1);
        }else if(id == R.id.num2){
            // Numeric button pressed
            handleDigit(inputIndex, 2);
        }else if(id == R.id.num3){
            // Numeric button pressed
            handleDigit(inputIndex, 3);
        }else if(id == R.id.num4){
            // Numeric button pressed
            handleDigit(inputIndex, 4);
        }else if(id == R.id.num5){
            // Numeric button pressed
            handleDigit(inputIndex, 5);
        }else if(id == R.id.num6){
            // Numeric button pressed
            handleDigit(inputIndex, 6);
        }else if(id == R.id.num7){
            // Numeric button pressed
            handleDigit(inputIndex, 7);
        }else if(id == R.id.num8){
            // Numeric button pressed
            handleDigit(inputIndex, 8);
        }else if(id == R.id.num9){
            // Numeric button pressed
            handleDigit(inputIndex, 9);
        }else if(id == R.id.num0){
            // Numeric button pressed
            handleDigit(inputIndex, 0);
        }else if(id == R.id.numd){
            // Delete button pressed
            if(inputIndex < 1){
                // There is nothing to delete when no digit has been typed.
                return;
            }
            // Stepping back first makes inputIndex point at the last filled slot. After three
            // digits it goes from 3 to 2, which clears the third dot and zeroes slot 2 of the
            // array the current step fills.
            inputIndex -= 1;
            if(inputIndex==0){
                dot1.setText("");
            }else if(inputIndex==1){
                dot2.setText("");
            } else if(inputIndex==2){
                dot3.setText("");
            }else{
                dot4.setText("");
            }
            (step == 1 ? confirmation : entered)[inputIndex] = 0;
        }else if(id == R.id.numc){
            // Clear button pressed
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            inputIndex = 0;
            Arrays.fill(step == 1 ? confirmation : entered, 0);
        }
    }
}
