/*
 * No-op IDelegate for PracticeBuilder that PracticeManager installs when no other delegate exists;
 * attachExtra() reports false, and updates and recycling are ignored.
 */
package com.calmetia.wordstudy.exercise.practices;

import com.calmetia.wordstudy.exercise.practices.inter.IDelegate;

import java.util.Observable;

public final class EmptyPracticeDelegate implements IDelegate<PracticeBuilder> {

    @Override
    public boolean attachExtra(PracticeBuilder builder) {
        return false;
    }

    @Override
    public void onRecycler() throws Exception {
        // empty implements
    }

    @Override
    public void onUpdate(Observable observable, Object data) {
        // empty implements
    }
}
