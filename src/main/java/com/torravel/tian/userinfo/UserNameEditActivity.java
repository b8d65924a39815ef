/*
 * Keeps the nickname free of spaces and within 20 characters while it is typed, and shows the
 * clear button only while the field has text. Saving is refused when the name is blank after
 * trimming.
 */
package com.torravel.tian.userinfo;

import android.app.Activity;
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

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ErrorMessages;

/**
 * Edits the nickname passed in the "name" extra. It returns the name with RESULT_OK and also
 * writes it to AppState.firstName.
 */
public class UserNameEditActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView saveButton;
    private EditText nameEdit;
    private Button clearButton;
    /**
     * Holds the incoming name, then the text being saved.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_edit);
        initViews();
        setListeners();
        // setListeners runs before loadName, so setting the incoming name fires textWatcher and
        // shows the clear button.
        loadName();
    }

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.back);
        saveButton = (TextView) findViewById(R.id.save_name_edit);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        // Filters apply in array order: spaces are stripped first, then the 20-character limit
        // counts what is left, so pasting "ab cd" inserts "abcd".
        nameEdit.setFilters(new InputFilter[]{blankFilter,lengthFilter}); // 最多输入20字，不包括空格！
        clearButton = (Button) findViewById(R.id.clear_input_name_edit);
    }

    private void setListeners(){
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(textWatcher);
    }
    private void loadName(){

        // Without a "name" extra the field stays empty.
        Intent intent = getIntent();
        if(intent!=null){
            name = intent.getStringExtra("name");
            if(name!=null){
                nameEdit.setText(name);
                nameEdit.setSelection(nameEdit.getText().length());// 光标重置
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This also runs when the clear button empties the field, which hides the button
            // again.
            if(nameEdit.getText().length()==0||nameEdit.getText().toString().equals("")){
                clearButton.setVisibility(View.GONE);
            }else{
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };
    private InputFilter blankFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Spaces are removed from the inserted text. Returning null keeps the input unchanged.
            String text = source.subSequence(start, end).toString();
            // Pasting "a b" inserts "ab"; text without a space goes through as typed.
            if(text.contains(" ")){
                return text.replace(" ", "");
            }else{
                return null;
            }
        }
    };
    /**
     * Caps the field at 20 characters; longer input is cut to fit.
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(20);

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.save_name_edit:
                name = nameEdit.getText().toString();
                // 去掉首尾空格后判断是否为空
                if(name.trim().equals("")){
                    // trim also removes tabs and newlines, which blankFilter lets through. A blank
                    // name shows a toast and keeps the screen open without setting a result.
                    ErrorMessages.showToastIfActive(context,"用户名不能为空");
                    return;
                }
                AppState.firstName=nameEdit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("name",name);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            case R.id.clear_input_name_edit:
                nameEdit.setText("");
                break;
        }
    }
}
