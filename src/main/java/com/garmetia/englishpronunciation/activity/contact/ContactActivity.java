/*
 * Contact screen whose email view opens a chooser for sending mail to a fixed address. If starting
 * the chooser throws, the address is copied to the clipboard and an error dialog tells the user.
 */
package com.garmetia.englishpronunciation.activity.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;

public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
    }

    /**
     * This binding takes effect only through ButterKnife.bind in onCreate.
     */
    @OnClick(R.id.view_email)
    public void sendEmail(){
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            // The "message/rfc822" MIME type limits the chooser to apps that handle email
            // messages.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@app.example"});
            // A null title lets the system show its default chooser title.
            Intent mailer = Intent.createChooser(i, null);
            startActivity(mailer);
        } catch (Exception e) {
            // No mail app available: copy the address to the clipboard and tell the user
            try {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("email", "contact@app.example");
                clipboard.setPrimaryClip(clipData);
            } catch (Exception ex){
                ex.printStackTrace();
            }

            final NotifyDialog dialog = new NotifyDialog();
            dialog.setTitle(R.string.title_error);
            dialog.setMessage(R.string.error_open_email);
            // The dialog is declared final so that its own button listener can dismiss it.
            dialog.setPositiveClick(R.string.action_ok, new NotifyDialog.OnItemClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "");
        }
    }
}
