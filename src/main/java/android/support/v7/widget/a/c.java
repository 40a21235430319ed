/*
 * Three implementations of one interface that show an item view moved by an offset dX, dY. a_2
 * draws the view itself onto the canvas with a translation, and actionState decides which of its
 * two canvas callbacks does the drawing. b_2 does not draw; it passes the offsets to ao.a and
 * ao.b, and sets both back to 0f in a(View). c_2 extends b_2 and, while the view is active, also
 * gives it a value one above the highest of its siblings through ao.m. It keeps the view's earlier
 * value in a view tag and puts it back in a(View), so a(View) has to run after the canvas
 * callbacks for that restore to happen.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ao;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class c {

  static class a_2 implements android.support.v7.widget.a.b_2 {

    @Override
    public void a(View view) {
      view.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(View view) {
      view.setVisibility(View.INVISIBLE);
    }

    // action state 2 is drawn in b(...) instead, everything else here
    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY,
        int actionState, boolean isCurrentlyActive) {
      if (actionState != 2) {
        drawWithTranslation(canvas, recyclerView, view, dX, dY);
      }
    }

    @Override
    public void b(Canvas canvas, RecyclerView recyclerView, View view,
        float dX, float dY, int actionState, boolean isCurrentlyActive) {
      if (actionState == 2) {
        drawWithTranslation(canvas, recyclerView, view, dX, dY);
      }
    }

    private void drawWithTranslation(Canvas canvas, RecyclerView recyclerView,
        View slot, float dX, float dY) {
      // Save and restore bracket the translate, so drawing done later on the same canvas is not
      // shifted by dX, dY.
      canvas.save();
      canvas.translate(dX, dY);
      // The drawing time passed is always 0.
      recyclerView.drawChild(canvas, slot, 0);
      canvas.restore();
    }
  }

  static class b_2 implements android.support.v7.widget.a.b_2 {

    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, View slot, float dX, float dY,
        int actionState, boolean isCurrentlyActive) {
      ao.a(slot, dX);
      ao.b(slot, dY);
    }

    @Override
    public void b(Canvas c, RecyclerView recyclerView, View slot, float dX, float dY,
        int actionState, boolean isCurrentlyActive) {
    }

    @Override
    public void a(View slot) {
      ao.a(slot, 0f);
      ao.b(slot, 0f);
    }

    @Override
    public void b(View slot) {

    }
  }

  static class c_2 extends b_2 {

    // raises the active view above all its siblings, remembering the old elevation in a tag
    @Override
    public void a(Canvas c, RecyclerView recyclerView, View slot, float dX, float dY,
        int actionState, boolean isCurrentlyActive) {
      // The null-tag check makes the raise happen only once per gesture. Later active frames find
      // the tag set and skip this block, so the saved value stays the one from before the first
      // raise.
      if (isCurrentlyActive
          && slot.getTag(android.support.v7.d.b_2.c.item_touch_helper_previous_elevation) == null) {
        final float originalElevation = ao.K(slot);
        // getMaxElevation skips this view's own value, so the view is ranked only against the
        // others. For example, siblings at 2f and 4f give this view 5f.
        ao.m(slot, 1f + getMaxElevation(recyclerView, slot));
        slot.setTag(android.support.v7.d.b_2.c.item_touch_helper_previous_elevation, originalElevation);
      }
      super.a(c, recyclerView, slot, dX, dY, actionState, isCurrentlyActive);
    }

    private float getMaxElevation(RecyclerView recyclerView, View slot) {
      final int childCount = recyclerView.getChildCount();
      // Starting at 0f means that with no other children, or with all of them at or below 0, the
      // result is 0f and the view gets 1f.
      float max = 0f;
      for (int i = 0; i < childCount; i++) {
        final View child = recyclerView.getChildAt(i);
        if (child == slot) {
          continue;
        }
        final float elevation = ao.K(child);
        if (elevation > max) {
          max = elevation;
        }
      }
      return max;
    }

    @Override
    public void a(View slot) {
      final Object tag = slot.getTag(android.support.v7.d.b_2.c.item_touch_helper_previous_elevation);
      // instanceof is also false for null, so the restore is skipped when the tag is empty or not
      // a Float. The tag is cleared in every case, so the next active frame raises the view again.
      if(tag != null && tag instanceof Float) {
        ao.m(slot, (Float) tag);
      }
      slot.setTag(android.support.v7.d.b_2.c.item_touch_helper_previous_elevation, null);
      // The super call sets both offsets back to 0f through ao.a and ao.b.
      super.a(slot);
    }
  }
}
