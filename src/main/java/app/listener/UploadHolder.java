/*
 * Holds the QuestionBankActivity passed in and has no methods.
 */
package app.listener;

import app.home.QuestionBankActivity;

public class UploadHolder {
    public final QuestionBankActivity owner;

    public UploadHolder(QuestionBankActivity owner) {
        this.owner = owner;
    }
}
