/*
 * Recipient input field that puts its own forwarding validator in place once, in the constructor.
 * Later setValidator calls are routed into that forwarder, so the base class keeps the same
 * instance while the real check can be swapped or left unset.
 */
package com.velnevik.email.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.android.ex.chips.RecipientEditTextView;

/**
 * @description 收发件人输入文本框
 */
class ChipsAddressTextView extends RecipientEditTextView {

    private final ForwardValidator mInternalValidator;

    public ChipsAddressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 内部验证器，把校验转发给外部设置的验证器
        mInternalValidator = new ForwardValidator();
        super.setValidator(mInternalValidator);
    }

    @Override
    public void setValidator(AutoCompleteTextView.Validator validator) {
        mInternalValidator.setValidator(validator);
    }

    /**
     * With no validator set, every text counts as valid, and fixText returns its input unchanged.
     */
    private class ForwardValidator implements AutoCompleteTextView.Validator {

        private AutoCompleteTextView.Validator mValidator = null;

        public ForwardValidator() {
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            return invalidText;
        }

        @Override
        public boolean isValid(CharSequence text) {
            return mValidator != null ? mValidator.isValid(text) : true;
        }

        public void setValidator(AutoCompleteTextView.Validator validator) {
            mValidator = validator;
        }

    }

}
