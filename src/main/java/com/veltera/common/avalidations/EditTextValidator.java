package com.veltera.common.avalidations;

import android.view.View;

import java.util.ArrayList;

/**
 * 输入框验证
 */
public class EditTextValidator {
    private ArrayList<ValidationModel> mModels = new ArrayList<>();

    /**
     * @param button the button that submits the fields (not used by the checks)
     */
    public EditTextValidator(View button) {
    }

    public EditTextValidator add(ValidationModel model) {
        mModels.add(model);
        return this;
    }

    /**
     * Runs the models in order and stops at the first failure; the executor toasts the reason.
     */
    public boolean validate() {
        for (ValidationModel model : mModels) {
            if (!model.getExecutor().doValidate(model.getEditText().getText().toString())) {
                return false;
            }
        }
        return true;
    }
}
