/*
 * Edits the street line of an address by reusing the name-edit layout with a different title. The
 * starting text comes from the street1 extra. Saving rejects blank text and otherwise returns the
 * text under the same key with RESULT_OK, while the back arrow finishes with no result. Two input
 * filters and a text watcher limit what can be typed and show the clear button only when there is
 * text.
 */
package com.torravel.tian.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

public class Street1EditActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;

    private EditText nameEdit;
    private TextView saveNameView;
    private Button clearButton;

    private String street1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_edit);

        bindViews();
        bindListeners();
        initData();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_edit);
        saveNameView = (TextView) findViewById(R.id.save_name_edit);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        // TextView applies filters to setText as well, so a prefilled street longer than 20
        // characters is cut to 20.
        nameEdit.setFilters(new InputFilter[]{noSpaceFilter, lengthFilter});
        clearButton = (Button) findViewById(R.id.clear_input_name_edit);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        saveNameView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleView.setText("详细地址");
        Intent getStreet = getIntent();
        if (getStreet != null) {
            street1 = getStreet.getStringExtra("street1");
            if (street1 != null) {
                nameEdit.setText(street1);
                // Puts the cursor after the prefilled text.
                nameEdit.setSelection(nameEdit.getText().length());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save_name_edit:
                street1 = nameEdit.getText().toString();
                // trim() makes text made only of whitespace count as empty, so nothing is returned
                // and the screen stays open.
                if (street1.trim().equals("")) {
                    Toast.makeText(Street1EditActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The caller reads the street1 extra of this intent under request code 7.
                Intent intent = new Intent();
                intent.putExtra("street1", street1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.clear_input_name_edit:
                nameEdit.setText("");
                break;
        }
    }

    //监听文本框的变化
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Hides the clear button whenever the field becomes empty, including after the clear
            // button itself empties it.
            if (nameEdit.getText().length() == 0 || nameEdit.getText().toString().equals("")) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    //设置文本过滤器，不能输入空格
    private InputFilter noSpaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int i2, int i3) {
            // Only an insertion equal to a lone space is replaced with nothing; returning null
            // keeps any other input as typed.
            if (charSequence.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    //设置文本过滤器，不能超过规定字符
    private InputFilter lengthFilter = new InputFilter.LengthFilter(20);
}
