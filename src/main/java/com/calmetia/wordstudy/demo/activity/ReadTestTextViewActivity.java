/*
 * Builds three list rows of AccentTextView content from a poem and a prose passage, each marked
 * through SpellTextMaker with the same test marks. The RecyclerView uses ScrollLinearLayoutManager
 * so that the waveview button can flip vertical scrolling, and each row is drawn by
 * TestReadAdapter with TestReadBookHolder. textlist keeps the poem's DrawText list so the
 * print_pic button can recolour those objects in place and ask the adapter to redraw.
 */
package com.calmetia.wordstudy.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quatevex.ui.uibase.base.BaseActivity;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.presenter.DefaultPresenter;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Mark;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextMaker;
import com.calmetia.wordstudy.read.view.accent.AccentTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows sample marked texts as AccentTextView rows in a list, with a button that switches vertical
 * scrolling on and off and one that recolours the poem's first texts.
 */
public class ReadTestTextViewActivity extends BaseActivity implements View.OnClickListener {


    private AccentTextView mSpellTextView;
    private ImageView imageView;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so onClick can read and flip its scroll flag.
     */
    private ScrollLinearLayoutManager linearLayoutManager;

    /**
     * Row data handed to the adapter in initView; showText fills it afterwards.
     */
    private List<DrawTextHolder> datas = new ArrayList<>();
    /**
     * Holds the poem's DrawTexts from showText. It is null until initLazyData has run, and onClick
     * reads its first five entries.
     */
    List<DrawText> textlist;
    private TestReadAdapter adapter;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, ReadTestTextViewActivity.class));
    }

    @Override
    protected BasePresenter initPresenter() {
        return new DefaultPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_view_test;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        rootView.findViewById(R.id.btn_waveview).setOnClickListener(this);
        rootView.findViewById(R.id.btn_print_pic).setOnClickListener(this);
        imageView = rootView.findViewById(R.id.imageView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        linearLayoutManager = new ScrollLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TestReadAdapter();
        // The list is still empty at this point; rows are added later in showText.
        adapter.setData(datas);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        // Running showText here is what makes textlist available to onClick.
        showText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print_pic:
                // Changes the colour of DrawTexts 0 to 4 in place, so the poem list must hold at
                // least five entries. Rows 0 and 2 share these objects, so both rows show the
                // change after notifyDataSetChanged.
                for (int i = 0; i < 5; i++) {
                    textlist.get(i).setTextColor(getContext().getResources().getColor(R.color.colorRed));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_waveview:
                // Toggles the flag, so true becomes false and false becomes true.
                if (linearLayoutManager.isCanScroll()) {
                    linearLayoutManager.setCanScroll(false);
                }else {
                    linearLayoutManager.setCanScroll(true);
                }
                break;
        }
    }

    private void showText() {
        SpellTextMaker textMaker = new SpellTextMaker();
        // The poem and the prose each get a fresh Mark list from createTestMarks, and the
        // positions in both lists are the same.
        textlist = textMaker.makeDrawText("早发白帝城\n[唐]李白\n朝辞白帝彩云间，\n千里江陵一日还。\n两岸猿声啼不住，\n轻舟已过万重山。", createTestMarks());
        DrawTextHolder poemHolder = new DrawTextHolder();
        poemHolder.setDrawTexts(textlist);
        datas.add(poemHolder);

        String proseText = "　散文是指以文字为创作、审美对象的文学艺术体裁，是文学中的一种体裁形式。\n　1.在中国古代文学中，散文与韵文、骈文相对，不追求押韵和句式的工整。这是广义上的散文。\n　2.在中国现代文学中，散文指与诗歌、小说、戏剧并行的一种文学体裁。这是狭义上的散文。";
        List<DrawText> proseTexts = textMaker.makeDrawText(proseText, createTestMarks());
        DrawTextHolder proseHolder = new DrawTextHolder();
        proseHolder.setDrawTexts(proseTexts);
        datas.add(proseHolder);
        // poemHolder is added a second time. The list therefore has three rows, and rows 0 and 2 show
        // the same DrawText objects.
        datas.add(poemHolder);
        // Tells the adapter that datas changed, so the three rows are drawn.
        adapter.notifyDataSetChanged();

    }

    private static List<Mark> createTestMarks() {
        // Every mark has type 8 and replaceFlag 0 and spans one position; for example, "cheng"
        // begins at 4 and ends at 5.
        List<Mark> list = new ArrayList<>();
        list.add(creatMark(8, 5, 6, 0, "yun"));
        list.add(creatMark(8, 12, 13, 0, "zhao"));
        list.add(creatMark(8, 14, 15, 0, "bai"));
        list.add(creatMark(8, 24, 25, 0, "ling"));
        list.add(creatMark(8, 4, 5, 0, "cheng"));
        return list;
    }

    /**
     * Copies each argument into a new Mark through its setters.
     */
    private static Mark creatMark(int type, int beginPos, int endPos, int replaceFlag, String text) {
        Mark mark = new Mark();
        mark.setType(type);
        mark.setBeginPos(beginPos);
        mark.setEndPos(endPos);
        mark.setReplaceFlag(replaceFlag);
        mark.setText(text);
        return mark;
    }


    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }
}
