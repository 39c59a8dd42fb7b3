/*
 * Looks up the request screen's views by id once, in the constructor, so it must be built after
 * the activity's layout is set. A view missing from that layout leaves its field null.
 */
package unnamed;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavan.media.R;

public final class RequestBinding {
    public final EditText queryInput;
    public final Button searchButton;
    public final TextView statusText, messageText, emptyText;
    public final ProgressBar progress;
    public final RecyclerView list;

    public RequestBinding(Activity activity) {
        queryInput = activity.findViewById(R.id.requestQuery);
        searchButton = activity.findViewById(R.id.requestSearchButton);
        statusText = activity.findViewById(R.id.requestStatus);
        messageText = activity.findViewById(R.id.requestMessage);
        emptyText = activity.findViewById(R.id.requestEmpty);
        progress = activity.findViewById(R.id.requestProgress);
        list = activity.findViewById(R.id.requestList);
    }
}
