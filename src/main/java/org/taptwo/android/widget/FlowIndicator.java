package org.taptwo.android.widget;

/**
 * An indicator that follows a flow: told when the page switches and while it scrolls.
 */
public interface FlowIndicator extends ViewFlowPager.ViewSwitchListener {

	public void setViewFlow(IViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);
}
