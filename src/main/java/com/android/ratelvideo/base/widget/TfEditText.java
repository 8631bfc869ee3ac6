/*
 * Compound input field that wraps an EditText and a delete button in a LinearLayout. After its own
 * XML inflation it inflates input_edit_text into itself, and its setters pass through to the inner
 * EditText. TextInputAttribute binds the text both ways with a RoboBinding ValueModel: edits are
 * pushed into the model and switch the delete button's visibility, while model updates are written
 * back through setText. The inner views exist only after onFinishInflate, so the setters need the
 * view to have been inflated from XML first.
 */
package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.StringUtil;

import org.robobinding.property.ValueModel;
import org.robobinding.viewattribute.property.TwoWayPropertyViewAttribute;
import org.robobinding.widgetaddon.ViewAddOn;

public class TfEditText extends LinearLayout implements View.OnClickListener {
    private EditText editText;
    private View deleteBtn;

    public TfEditText(Context context) {
        super(context);
    }

    public TfEditText(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public TfEditText(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as the root attaches the children to this layout, so edit_text and
        // delete_btn are found among its own children.
        LayoutInflater.from( getContext() ).inflate( R.layout.input_edit_text, this );
        editText = (EditText)findViewById( R.id.edit_text );
        deleteBtn = findViewById( R.id.delete_btn );
        deleteBtn.setOnClickListener( this );
    }

    public void setHint(String hint) {
        editText.setHint( hint );
    }
    public void setInputType(int inputType) {
        editText.setInputType( inputType );

    }
    /**
     * Passing false leaves the current input type as it is; it does not revert an earlier decimal
     * setting.
     */
    public void setNumericDecimal(boolean isDecimal) {
        if(isDecimal){
            editText.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
        }

    }
    public void setGravity(int gravity) {
        editText.setGravity( gravity );
    }

    public void onClick(View v) {
        if(v.getId() == R.id.delete_btn){
            // Clearing fires the bound TextWatcher when TextInputAttribute is attached, so the
            // model gets the empty string and the delete button is hidden.
            setText( "" );
        }
    }

    public static class TextInputAttribute implements TwoWayPropertyViewAttribute<TfEditText, ViewAddOn, String> {
        public void observeChangesOnTheView(ViewAddOn addOn, final ValueModel<String> valueModel, final TfEditText view) {
            view.editText.addTextChangedListener( new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    String msg = s.toString();
                    valueModel.setValue( msg );
                    // The delete button shows only while the text is non-empty, as judged by
                    // StringUtil.IsNull.
                    view.setDeleteVis(!StringUtil.IsNull( msg ));
                }
            } );
        }

        public void updateView(TfEditText view, String value, ViewAddOn addOn) {
            // setText triggers afterTextChanged, which writes the same value back into valueModel.
            view.setText( value );
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String msg) {
        editText.setText( msg );
    }

    private void setDeleteVis(boolean vis){
        deleteBtn.setVisibility( vis ? VISIBLE : GONE );
    }
}
