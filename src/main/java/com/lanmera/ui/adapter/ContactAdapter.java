/*
 * Shows invited users in an alphabetical list with section headers and supports fast-scroll
 * section lookup. setUsers sorts a non-null list on a background thread, giving each user a factor
 * of 'a' to 'z' or '#'. Back on the UI thread it swaps in the sorted list and records each
 * section's first position, then notifies and runs the callback. Sections are stored as character
 * codes, and a static map turns a code back into its section index.
 */
package com.lanmera.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.common.util.CollectionUtils;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.ui.activity.invite.view.RelationButton;
import com.lanmera.util.StringUtil;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> implements SectionIndexer {
  private static final String TAG = ContactAdapter.class.getSimpleName();

  /**
   * Holds the codes of 'a' to 'z' at indexes 0 to 25 and '#' at 26. getSections returns this
   * array, so its indexes are the section indexes.
   */
  private static final Integer[] SECTIONS = new Integer[27];

  static {
    for (char i = 'a', j = 0; i <= 'z'; i++, j++) {
      SECTIONS[j] = (int) i;
    }
    SECTIONS[26] = (int) '#';
  }

  private static final int lastSectionIndex = SECTIONS.length - 1;
  /**
   * Built once, by the first adapter that runs initMaps, and shared by every instance.
   */
  private static Map<Integer, Integer> sectionIndexMap;
  /**
   * Maps a section code to the first list position of that section. It is rebuilt on each non-null
   * setUsers.
   */
  private Map<Integer, Integer> sectionPositions;
  private List<InvitedUser> users;
  private Context context;

  public ContactAdapter(Context context) {
    this.context = context;
    initMaps();
  }

  public void setUsers(List<InvitedUser> users, Runnable callback) {
    // A null list clears the data and notifies only if the current list was non-empty. In either
    // case the callback runs right away on the calling thread.
    if (users == null) {
      if (!CollectionUtils.isEmpty(this.users)) {
        this.users = null;
        notifyDataSetChanged();
      }
      if (callback != null) {
        callback.run();
      }
    } else {
      ThreadUtils.runInBackground(new Runnable() {
        @Override public void run() {
          // sortUsers reorders the caller's list in place and writes head and factor flags onto
          // its users.
          final List<InvitedUser> sorted = sortUsers(users);
          ThreadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
              ContactAdapter.this.users = sorted;
              // Positions are rebuilt from the head flags. For example, factors a,a,c,# give {a:0,
              // c:2, #:3}.
              sectionPositions.clear();
              for (int i = 0; i < sorted.size(); i++) {
                InvitedUser user = sorted.get(i);
                if (user != null && user.isHead()) {
                  sectionPositions.put((int) user.getFactor(), i);
                }
              }
              notifyDataSetChanged();
              if (callback != null) {
                callback.run();
              }
            }
          });
        }
      });
    }
  }

  private void notifyOnMain(final Runnable callback) {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override public void run() {
        notifyDataSetChanged();
        if (callback != null) {
          callback.run();
        }
      }
    });
  }

  private List<InvitedUser> sortUsers(List<InvitedUser> users) {
    // A single user is not sorted. It is marked as a head, and getSectionChar is called only so
    // that it stores the factor. An empty list takes the sort branch and its loop does nothing.
    if (CollectionUtils.size(users) == 1) {
      InvitedUser user = users.get(0);
      user.setHead(true);
      getSectionChar(user);
    } else {
      // The comparator stores each user's factor as a side effect, so the head pass below can read
      // the factors. Collections.sort is stable, so users with the same letter keep their incoming
      // order.
      Collections.sort(users, new Comparator<InvitedUser>() {
        @Override public int compare(InvitedUser u1, InvitedUser u2) {
          char c1 = getSectionChar(u1);
          char c2 = getSectionChar(u2);
          // '#' entries sort after all letters
          return c1 == c2 ? 0 : (c1 == '#' ? 1 : (c2 == '#' ? -1 : c1 - c2));
        }
      });
      // '~' is never a factor value, so the first user always becomes a head.
      char last = '~';
      for (int i = 0; i < users.size(); i++) {
        InvitedUser user = users.get(i);
        // For example, sorted factors a,a,c,# give heads at 0, 2 and 3.
        boolean head = user.getFactor() != last;
        user.setHead(head);
        if (head) {
          last = user.getFactor();
        }
      }
    }
    return users;
  }

  /**
   * A null user gets '#' and nothing is stored. For example, "Bob" has no pinyin, so "B" becomes
   * 'b' and the factor is 'b'. "7up" gives '7', which is outside a to z, so its factor is '#'. A
   * blank nickname also gives '#'.
   */
  private char getSectionChar(InvitedUser user) {
    if (user == null) {
      return '#';
    }
    if (!StringUtil.isBlank(user.getNickname())) {
      // Only the nickname's first character is turned into pinyin (one without stays as it is).
      // The lowercased first char of the result must be 'a' to 'z', or the user goes to '#'.
      String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(user.getNickname().charAt(0));
      char head = (pinyin != null && pinyin.length > 0 ? pinyin[0] : user.getNickname().substring(0, 1)).toLowerCase().charAt(0);
      // The loop stops before the last entry, so '#' is reached only through the fallback below.
      for (int i = 0; i < SECTIONS.length - 1; i++) {
        if (head == SECTIONS[i].intValue()) {
          user.setFactor(head);
          return user.getFactor();
        }
      }
      user.setFactor('#');
      return user.getFactor();
    }
    user.setFactor('#');
    return user.getFactor();
  }

  private void initMaps() {
    if (sectionIndexMap == null) {
      sectionIndexMap = new HashMap<>(SECTIONS.length);
      for (int i = 0; i < SECTIONS.length; i++) {
        sectionIndexMap.put(SECTIONS[i], i);
      }
    }
    if (sectionPositions == null) {
      sectionPositions = new HashMap<>();
    } else {
      sectionPositions.clear();
    }
  }

  public InvitedUser getUser(int position) {
    return CollectionUtils.get(users, position);
  }

  @Override public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ContactViewHolder holder = new ContactViewHolder(View.inflate(context, R.layout.layout_contact_item, null));
    return holder;
  }

  @Override public void onBindViewHolder(ContactViewHolder holder, int position) {
    InvitedUser user = getUser(position);
    if (user != null) {
      holder.topGap.setVisibility(user.isHead() ? View.VISIBLE : View.GONE);
      // Row 0 uses a different gap-height resource from the other rows. The height is set even
      // when the gap is hidden.
      holder.topGap.getLayoutParams().height = context.getResources().getDimensionPixelOffset(position == 0 ? R.dimen.dp_13_3 : R.dimen.dp_10);
      holder.alphabetHeader.setVisibility(user.isHead() ? View.VISIBLE : View.GONE);
      ((TextView) holder.alphabetHeader.findViewById(R.id.alphabet)).setText(("" + user.getFactor()).toUpperCase());
      holder.contactName.setText(user.getContactName());
      holder.contactName.setVisibility(StringUtil.isBlank(user.getContactName()) ? View.GONE : View.VISIBLE);
      holder.nickName.setText(user.getNickname());
      holder.nickName.setVisibility(StringUtil.isBlank(user.getNickname()) ? View.GONE : View.VISIBLE);
      UserItemBinder.bindUser(context, holder.contentLayout, holder.avatar, holder.relationButton, user,
          context.getString(R.string.contacts_title));
    }
  }

  @Override public int getItemCount() {
    return CollectionUtils.size(users);
  }

  @Override public Object[] getSections() {
    return SECTIONS;
  }

  /**
   * Turns a section index into its code and looks up the first position of that code. For example,
   * index 1 ('b') with no b users returns -1.
   */
  @Override public int getPositionForSection(int sectionIndex) {
    Integer section = CollectionUtils.get(SECTIONS, sectionIndex);
    Integer position = sectionPositions.get(section);
    return position == null ? -1 : position;
  }

  /**
   * A factor that is not in the map, such as one never set, falls back to the '#' index, 26.
   */
  @Override public int getSectionForPosition(int position) {
    InvitedUser user = getUser(position);
    char sectionChar = user.getFactor();
    Integer index = sectionIndexMap.get((int) sectionChar);
    return index == null ? lastSectionIndex : index;
  }

  /**
   * Looks up all of the row's views by id once, in the constructor.
   */
  public static class ContactViewHolder extends RecyclerView.ViewHolder {
    View topGap;
    View alphabetHeader;
    View contentLayout;
    ImageView avatar;
    TextView contactName;
    TextView nickName;
    RelationButton relationButton;

    public ContactViewHolder(View itemView) {
      super(itemView);
      topGap = itemView.findViewById(R.id.top_gap);
      alphabetHeader = itemView.findViewById(R.id.alphabet_header);
      contentLayout = itemView.findViewById(R.id.content_layout);
      avatar = itemView.findViewById(R.id.avatar);
      contactName = itemView.findViewById(R.id.contact_name);
      nickName = itemView.findViewById(R.id.nick_name);
      relationButton = itemView.findViewById(R.id.relation_btn);
    }
  }

}
