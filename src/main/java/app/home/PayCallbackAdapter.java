/*
 * Connects the pay callback back to UploadAnswerTask. Success and failure both restart the upload
 * chain at the next paper index, so one paper's result never stops the remaining papers.
 */
package app.home;

import app.paper.ui.PayCallback;

public class PayCallbackAdapter implements PayCallback {
    public final UploadAnswerTask owner;

    public PayCallbackAdapter(UploadAnswerTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String status, String message) {
        QuestionBankActivity.uploadRecords(owner.host, owner.token, owner.answers, owner.index + 1);
    }

    @Override
    public void onFailure(String status, String message) {
        QuestionBankActivity.uploadRecords(owner.host, owner.token, owner.answers, owner.index + 1);
    }
}
