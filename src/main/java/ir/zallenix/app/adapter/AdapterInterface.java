package ir.zallenix.app.adapter;

import android.view.View;

/**
 * Fills an existing row view for a position and returns it.
 */
public interface AdapterInterface
{
    View bindData(View view, int position);

}
