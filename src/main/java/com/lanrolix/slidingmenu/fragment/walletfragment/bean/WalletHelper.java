package com.lanrolix.slidingmenu.fragment.walletfragment.bean;

/**
 * One question and its answer of the wallet help page.
 */
public class WalletHelper {
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
