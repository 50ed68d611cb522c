package app.chat.listeners;

import java.util.List;

/**
 * The users picked in a selection list (T: GroupUserLogItem when adding group members,
 * GroupUserEntry when picking forward targets).
 */
public interface ActionListener<T> {
    void onUsersAdded(List<T> users);

    void onUsersRemoved(List<T> users);
}
