/*
 * Wraps an Android Handler so it reaches the message callback and posted runnables only through
 * weak references. Messages go to a private CallbackHandler that forwards to the callback while it
 * is still reachable; this wrapper keeps the strong reference in its own field. Each posted
 * runnable is held strongly by a RunnableNode linked into a doubly linked list starting at head,
 * and the Handler queue gets only a WeakRunnable that points weakly at both. When the WeakRunnable
 * runs it unlinks its node, then calls the runnable. Every list change takes the same lock.
 */
package com.lanmera.common.cache2;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 对Handler的包装，内部Handler通过弱引用调用回调
 */
public class WeakHandler2 {
    private final CallbackHandler handler;
    /**
     * The strong reference that keeps the callback alive as long as this wrapper, since the inner
     * handler holds it only weakly.
     */
    private final Handler.Callback callback;
    /**
     * Shared by head and every node made in wrapRunnable, so inserts and removals anywhere in the
     * list are serialized.
     */
    private Lock lock = new ReentrantLock();

    //链表头，持有包装后的Runnable
    final RunnableNode head = new RunnableNode(lock, null);

    public WeakHandler2() {
        this.callback = null;
        // The no-argument Handler constructor binds the handler to the Looper of the thread that
        // builds this wrapper.
        this.handler = new CallbackHandler();
    }

    public WeakHandler2(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        // The queue receives only the WeakRunnable; the runnable stays reachable through the node
        // linked under head.
        return this.handler.postDelayed(wrapRunnable(runnable), delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        // Messages bypass the runnable list and end in CallbackHandler.handleMessage.
        return this.handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    /**
     * Runnables removed this way never run, so their nodes are not unlinked by this call.
     */
    public final void removeCallbacksAndMessages(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    private WeakRunnable wrapRunnable(Runnable r) {
        // Checked before a node is created, so a null never enters the list.
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        RunnableNode runnableNode = new RunnableNode(lock, r);
        // Each new node goes right after head, so the list runs from newest to oldest.
        head.insertAfter(runnableNode);
        return runnableNode.weakRunnable;
    }

    final public Message obtainMessage(int what) {
        return handler.obtainMessage(what);
    }

    /**
     * The int delay is widened to long for the Handler call.
     */
    final public boolean sendMessageDelayed(Message msg, int delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    static class RunnableNode {
        final Runnable runnable; //指向Runnable对象
        final WeakRunnable weakRunnable; //包装WeakRunnable
        Lock lock;

        RunnableNode next;
        RunnableNode previous;

        public RunnableNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The WeakRunnable refers to both the runnable and this node weakly, so the message
            // queue alone keeps neither alive.
            this.weakRunnable = new WeakRunnable(
                    new WeakReference<>(runnable),
                    new WeakReference<>(this));
        }

        /**
         * remove self from queue
         */
        public WeakRunnable remove() {
            // On a node already unlinked both links are null, so a second remove only clears them
            // again.
            lock.lock();
            try {
                if (previous != null) {
                    previous.next = next;
                }
                if (next != null) {
                    next.previous = previous;
                }
                next = null;
                previous = null;
            } finally {
                lock.unlock();
            }
            return this.weakRunnable;
        }

        /**
         * Example: with head -> A, insertAfter(B) gives head -> B -> A, with A.previous set to B.
         */
        public void insertAfter(RunnableNode candidate) {
            lock.lock();
            try {
                if (this.next != null) {
                    this.next.previous = candidate;
                }
                candidate.next = this.next;
                this.next = candidate;
                candidate.previous = this;
            } finally {
                lock.unlock();
            }
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // Both referents are read into locals, which keeps them reachable for the rest of this
            // call.
            Runnable runnable = runnableRef.get();
            RunnableNode node = nodeRef.get();

            if (node != null) {
                // Unlinking first means that once this run ends, nothing in the list keeps the
                // runnable strongly.
                node.remove();
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        CallbackHandler() {
            super();
            callbackRef = null;
        }

        CallbackHandler(WeakReference<Handler.Callback> callbackRef) {
            super();
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // The no-argument wrapper has a null reference here, so its messages are dropped.
            if (callbackRef != null) {
                Handler.Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

}
