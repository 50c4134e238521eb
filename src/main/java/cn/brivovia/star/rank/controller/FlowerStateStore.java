/*
 * Process-wide holder of star-rank flags and counters, created lazily with double-checked locking.
 * Callers change the flower state or the form message count through update with a string id.
 * update writes selected values through to ShareHelper and then runs the listeners registered
 * under that same id in the public listeners map. getIntValue reads the two counters back and
 * returns 0 for an unknown id. The discovery flag has its own id-checked setter and getter.
 */
package cn.brivovia.star.rank.controller;

import cn.brivovia.share.core.ShareHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 星气球和贡献版表单的状态
 *
 */
public class FlowerStateStore
{
    /**
     * volatile makes the instance created inside the synchronized block visible to threads that
     * take the unlocked fast path.
     */
    private static volatile FlowerStateStore instance;

    private FlowerStateStore()
    {
        listeners.clear();
    }

    public static FlowerStateStore getInstance()
    {
        if (instance == null)
        {
            synchronized (FlowerStateStore.class)
            {
                if (instance == null)
                {
                    instance = new FlowerStateStore();
                }
            }
        }
        return instance;
    }

    public interface StateListener
    {
        void onChanged();
    }

    /**
     * Keyed by the same ids that update accepts; each list is run when its id is updated with
     * notifyChange true.
     */
    public Map<String, List<StateListener>> listeners = new HashMap<String, List<StateListener>>();
    public int formMessageCount;
    public int flowerState;
    public boolean discoveryUsed;
    /** The flower share offer from the share config: shown or not, its title and text. */
    public boolean shareEnabled;
    public String shareTitle;
    public String shareDesc;
    
    /**
     * Only "id_flower_state" and "id_form_message_count" are stored. For any other id,
     * notifyChange is forced to false so no listener runs. Listeners run in list order on the
     * calling thread, and null entries are skipped.
     */
    public final void update(String id, int newState, boolean notifyChange)
    {
        switch (id)
        {
            case "id_flower_state":
                this.flowerState = newState;
                // The flower state is pushed to ShareHelper on every call, even when the value is
                // unchanged.
                ShareHelper.setStarRankFlowerFull(flowerState);
                break;
            case "id_form_message_count":
                this.formMessageCount = newState;
                break;
            default:
                notifyChange = false;
                break;
        }
        if (notifyChange)
        {
            List<StateListener> stateListeners = listeners.get(id);
            if (stateListeners != null)
            {
                for (StateListener listener : stateListeners)
                {
                    if (listener != null)
                    {
                        listener.onChanged();
                    }
                }
            }
        }

    }

    public final int getIntValue(String id)
    {
        int state = 0;
        switch (id)
        {
            case "id_flower_state":
                state = flowerState;
                break;
            case "id_form_message_count":
                state = formMessageCount;
                break;
        }
        return state;
    }

    public final void setDiscoveryUsed(String id, boolean newState)
    {
        if ("id_sign_used_discovery".equals(id))
        {
            // ShareHelper is written only on an actual change, so repeating the same value does
            // nothing; any id other than "id_sign_used_discovery" is ignored.
            if (discoveryUsed != newState)
            {
                discoveryUsed = newState;
                ShareHelper.setStarDiscoveryClickState(discoveryUsed ? 1 : 0);
            }
        }
    }
    
    public final boolean isDiscoveryUsed(String id)
    {
        if ("id_sign_used_discovery".equals(id))
        {
            return discoveryUsed;
        }
        return false;
    }

}
