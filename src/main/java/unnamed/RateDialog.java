package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dorrario.app.ringing.flashlight.R;

/**
 * Asks the user to rate the app. "Rate" opens the same link as FlashOnActivity's rate button;
 * both buttons dismiss the dialog.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    public RateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rate) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("https://apps.example/info"));
            getContext().startActivity(webIntent);
        }
        dismiss();
    }
}
