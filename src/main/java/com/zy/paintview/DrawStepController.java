package com.zy.paintview;

import com.zy.paintview.bean.DrawDataMemento;

import java.util.List;

/**
 * Keeps the undo steps of a paint view in its PaintConfig. currentIndex points at the step shown
 * last; the steps after it are the ones that could be redone.
 */
public class DrawStepController {
    private final PaintConfig config;

    public DrawStepController(PaintConfig config) {
        this.config = config;
    }

    public void addStep(DrawDataMemento memento) {
        if (memento == null) {
            return;
        }
        config.mementoList.add(memento);
    }

    /**
     * Drops every step after currentIndex, before a new step is stored.
     */
    public void clearRedoSteps() {
        List<DrawDataMemento> list = config.mementoList;
        while (list.size() > config.currentIndex + 1 && !list.isEmpty()) {
            list.remove(list.size() - 1);
        }
    }
}
