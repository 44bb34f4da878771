/*
 * Shows the contacts passed in the intent's "contacts" extra in a fast-scroll list with an
 * alphabet scroller. onCreate builds the views, then the toolbar, then the adapter. initViews
 * wires the scroller and the list to each other, and the adapter hands its computed sections to
 * the scroller after it takes the users.
 */
package com.lanmera.ui.activity.invite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.baiwan.pk.R;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.ui.activity.invite.view.AlphabetFastScroller;
import com.lanmera.ui.activity.invite.view.FastScrollRecyclerView;
import com.lanmera.ui.adapter.ContactAdapter;

import java.util.ArrayList;

public class ContactListActivity extends BaseActivity {

    private FastScrollRecyclerView contactRecycler;
    private AlphabetFastScroller fastScroller;
    private ContactAdapter contactAdapter;
    private ViewGroup emptyLayout;
    private View.OnClickListener noOpClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        initViews();
        initToolbar();
        initAdapter();
    }

    protected void initViews() {
        initBackPressState();
        emptyLayout = (ViewGroup) findViewById(R.id.empty_layout);
        contactRecycler = (FastScrollRecyclerView) findViewById(R.id.recycler_view);
        contactRecycler.setEmptyView(emptyLayout);

        fastScroller = (AlphabetFastScroller) findViewById(R.id.fast_scroller);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setOnClickListener(noOpClickListener);
        fastScroller.setFastScrollListener(contactRecycler);

        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        contactRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The listener is attached before initAdapter runs, so syncing waits until an
                // adapter with items exists.
                if (contactAdapter != null && contactAdapter.getItemCount() > 0) {
                    View firstVisibleView = recyclerView.getChildAt(0);
                    if (firstVisibleView != null) {
                        int firstVisiblePosition = recyclerView.getChildAdapterPosition(firstVisibleView);
                        // Maps the first visible row's adapter position to its section and selects
                        // that section in the scroller.
                        int sectionIndex = contactAdapter.getSectionForPosition(firstVisiblePosition);
                        fastScroller.selectSection(sectionIndex, false);
                    }
                }
            }
        });
    }

    /**
     * Builds the listener that initViews attaches to the scroller. It does nothing, but setting
     * any click listener makes the view clickable, so taps on the scroller are consumed there.
     */
    protected void initBackPressState() {
        noOpClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void initAdapter() {
        contactAdapter = new ContactAdapter(this);
        contactRecycler.setAdapter(contactAdapter);
        contactRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The scroller gets the sections only in this callback, after setUsers has taken the
        // users.
        contactAdapter.setUsers(getContacts(), new Runnable() {
            @Override
            public void run() {
                // update fast scroller section data
                fastScroller.setSections(contactAdapter.getSections());
            }
        });
    }

    protected ArrayList<InvitedUser> getContacts() {
        // Returns null when the intent has no contacts extra, and the cast expects the extra to be
        // an ArrayList.
        return (ArrayList<InvitedUser>) getIntent().getSerializableExtra("contacts");
    }
}
