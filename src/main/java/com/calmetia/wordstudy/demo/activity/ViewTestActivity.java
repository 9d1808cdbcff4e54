/*
 * Test screen for text drawing. When the base lazy data step runs, showText passes a sample
 * paragraph and five fixed marks through SpellTextMaker and shows the resulting DrawText list in
 * the SpellTextView. The button only sets the OCR data path to a test image in the courseware
 * directory. The bitmap helpers draw a caption centered in a 100-pixel band, with a row of tiled
 * wave images below it, into a bitmap the size of the image view.
 */
package com.calmetia.wordstudy.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quatevex.common.utils.DensityUtils;
import com.quatevex.ui.uibase.base.BaseActivity;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.presenter.DefaultPresenter;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Mark;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextMaker;
import com.calmetia.wordstudy.exercise.view.spell.SpellTextView;
import com.calmetia.wordstudy.ocr.OcrConfig;
import com.calmetia.wordstudy.utils.FileDirHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ViewTestActivity extends BaseActivity implements View.OnClickListener {

    ImageView       imageView;
    private SpellTextView mSpellTextView;

    /**
     * A null context is ignored; otherwise an explicit intent starts this screen.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ViewTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        rootView.findViewById(R.id.btn_waveview).setOnClickListener(this);
        imageView=rootView.findViewById(R.id.imageView);
        mSpellTextView= rootView.findViewById(R.id.spellView);
    }

    @Override
    public void initLazyData() {
        super.initLazyData();

        showText();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_view_test;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_waveview:
                // Only points the OCR data path at test.jpg in the courseware directory; nothing
                // is drawn or recognized here.
                OcrConfig.setDataPath(FileDirHelper.getCoursewareDir() +"test.jpg");

                break;
        }
    }

    private void doDrawWaveview() {
        // Uses the measured size, so the image view must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap= Bitmap.createBitmap(imageView.getMeasuredWidth(),imageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        drawText(canvas,"测试");

        imageView.setImageBitmap(bitmap);
    }

    private void drawText(Canvas canvas, String text) {
        TextPaint textPaint=new TextPaint();
        textPaint.setTextSize(50);
        int color=Color.BLACK;
        textPaint.setColor(color);
        textPaint.setPathEffect(null);
        textPaint.setStrokeWidth(0);

        Rect temp = new Rect();
        // Measures the text's pixel bounds so it can be centered in a 100-pixel-wide band around y
        // 40.
        textPaint.getTextBounds(text, 0, text.length(), temp);
        // Integer arithmetic, e.g. a 60px wide text gives x = (100 - 60) / 2 = 20.
        float x=(100-temp.width())/2;
        // Baseline placed so the text bounds center on y 40, e.g. height 50 and bottom 10 give 40
        // + 25 - 10 = 55.
        float y=40+temp.height()/2-temp.bottom;
        canvas.drawText(text, x, y,textPaint);
        // Draws the wave tiles along y 80, below the text, over a 100px span.
        drawWave(canvas, 0, 80, 100, textPaint);
    }

    public void drawWave(Canvas canvas, int lineX, int lineY, int waveDurationTime, Paint paint) {
        Bitmap line = BitmapFactory.decodeResource(this.getResources(), R.drawable.waveline);
        int lineW = line.getWidth();
        // Tile count is the span over the tile width, rounded to nearest, e.g. 100 over a 30px
        // tile is 3.33, plus 0.5, giving 3.
        int count = (int) ((float) waveDurationTime * 1f / (float) lineW + 0.5f);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(line, lineX + i * lineW, lineY, paint);
        }
    }

    private void showText(){
        List<Mark> marks=createTestMarks();
        String content= "\n　　一个共有我爱北京天安门个元素，那么它每个元素的值发生改变会起到什么作用呢？按照前面所示的齐次坐标转换得到 3 X 3 的矩阵和 Android 文档提供的官方结构相对应";

        SpellTextMaker maker=new SpellTextMaker();
        // The maker turns the content and marks into the DrawText list that the view is given
        // below.
        List<DrawText> drawTexts = maker.makeDrawText(content,marks);

        mSpellTextView.setTextSize(18f);
        mSpellTextView.setSpellSize(16f);
        mSpellTextView.setTextColor(getResources().getColor(R.color.color_FF1C1C1C));
        mSpellTextView.setSpellColor(getResources().getColor(R.color.color_FF00AAFF));
        // 10dp converted to pixels, used on all four sides.
        int padding= DensityUtils.dpToPx(getContext(),10);
        mSpellTextView.setPadding(padding,padding,padding,padding);
        mSpellTextView.setGravity(Gravity.CENTER);
        mSpellTextView.setText(drawTexts);

    }


    public static String toUtf8(String string) {
        // Encodes to UTF-8 and decodes back; returns null if the charset is unsupported, and a
        // null argument throws.
        String text=null;
        try {
            text=new String(string.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Five marks over character ranges of the content, each with a type and a replace flag; only
     * the second carries text, the rest an empty string.
     */
    private static List<Mark> createTestMarks(){
        String text="";
        List<Mark> list=new ArrayList<>();
        list.add(creatMark(2,20,25,0,text));
        list.add(creatMark(8,5,6,0,"xiang"));
        list.add(creatMark(10,2,4,1,text));
        list.add(creatMark(6,17,18,1,text));
        list.add(creatMark(3,25,29,0,text));

        return list;
    }


    /**
     * Copies each argument into a new Mark.
     */
    private static Mark creatMark(int type,int beginPos,int endPos,int replaceFlag,String text){
        Mark mark=new Mark();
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
