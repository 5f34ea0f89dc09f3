/*
 * Reuses QuestionAdapter unchanged, so each row shows a question's title from the given list.
 */
package com.prilania.adapter;

import android.content.Context;

import com.prilania.bean.Question;

import java.util.List;

/**
 * 使用说明列表适配：与常见问题列表相同，每行显示标题
 */
public class ExplainAdapter extends QuestionAdapter {

	public ExplainAdapter(List<Question> mlist, Context mcontext) {
		super(mlist, mcontext);
	}
}
