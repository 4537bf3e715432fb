/*
 * Drives the Umeng push agent through a lazily created singleton. initUMPush stores the PushAgent
 * that openUMPush, stopUMPush and the inner tasks all use, so it must be called first. The inner
 * AsyncTask classes are non-static, so they are built from an UMPushUtil instance and share its
 * pushAgent. Each makes its alias or tag call in doInBackground and only logs the outcome in
 * onPostExecute. Exceptions in the background calls are caught and turned into false or "Fail".
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.umeng.message.PushAgent;

public class UMPushUtil {
    /**
     * Null until initUMPush runs; every method below dereferences it.
     */
    public PushAgent pushAgent;
    private static UMPushUtil instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static UMPushUtil getInstance() {
        if (instance == null) {
            instance = new UMPushUtil();
        }
        return instance;
    }

    public void initUMPush(Context context) {
        Log.i("UM", "[initUMPush]");
        pushAgent = PushAgent.getInstance(context);
        // Fetches the agent again for the same context to call setMergeNotificaiton(false).
        PushAgent.getInstance(context).setMergeNotificaiton(false);
    }

    public void openUMPush() {
        Log.i("UM", "[openUMPush]");
        pushAgent.enable();
    }

    public void stopUMPush() {
        Log.i("UM", "[stopUMPush]");
        pushAgent.disable();
    }

    /**
     * Adds an alias of the given type; as an inner class it is created through an instance, e.g.
     * util.new AddAliasTask(alias, type).
     */
    public class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;          //别名
        String aliasType;      //别名类型

        /**
         * The type is stored as aliasType and passed unchanged to the agent.
         */
        public AddAliasTask(String alias, String type) {
            this.alias = alias;
            this.aliasType = type;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts false, so a failed call still returns a non-null result.
            Boolean enable = false;
            try {
                Log.i("pushtask", "[addAlias] alias is" + alias);
                // An unregistered agent is only logged; the add is still attempted.
                if (!pushAgent.isRegistered()) {
                    LogUtil.debug("pushtask", "[AddAlias]抱歉，还未注册");
                }
                // The agent's boolean answer becomes the task result; any exception leaves it
                // false.
                enable = pushAgent.addAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("pushtask", "alias" + alias + " was set UNsuccessfully.");
            }
            return enable;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("pushtask", "[onPostExecute] result is " + result);
            // Boolean.TRUE.equals keeps a false or null result from logging success.
            if (Boolean.TRUE.equals(result))
                Log.i("pushtask", "alias" + alias + " was set successfully.");
        }
    }

    public class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;          //别名
        String aliasType;      //别名类型

        public RemoveAliasTask(String alias, String type) {
            this.alias = alias;
            this.aliasType = type;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean enable = false;
            try {
                Log.i("pushtask", "[RemoveAlias] alias is" + alias);
                // Unlike the add task, this one enables an unregistered agent before trying the
                // removal.
                if (!pushAgent.isRegistered()) {
                    LogUtil.debug("pushtask", "[RemoveAlias]抱歉，还未注册");
                    pushAgent.enable();
                }
                enable = pushAgent.removeAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("pushtask", "alias was Removed UNsuccessfully.");
            }
            return enable;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Boolean.TRUE.equals(result))
                Log.i("pushtask", "alias was Removed successfully.");
        }
    }


    /**
     * Adds one tag. The result string is whatever the tag manager's answer prints as, or "Fail" if
     * any exception occurs, including a null answer reaching toString.
     */
    public class AddTagTask extends AsyncTask<Void, Void, String> {
        String tag;
        public AddTagTask(String tags) {
            this.tag = tags;
        }

        @Override
        protected String doInBackground(Void... params) {
            String enable = "";
            try {
                Log.i("pushtask", "[AddTagTask] tag is" + tag);
                if (!pushAgent.isRegistered()) {
                    LogUtil.debug("pushtask", "【addTag】抱歉，还未注册");
                }
                enable = pushAgent.getTagManager().add(tag).toString();
            } catch (Exception e) {
                e.printStackTrace();
                enable = "Fail";
                Log.i("pushtask", "alias" + tag + " was set UNsuccessfully.");
            }
            return enable;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread and only logs the result string.
            Log.i("pushtask", "[onPostExecute] result is " + result);
        }
    }


    /**
     * Mirrors AddTagTask but deletes the tag, with the same "Fail" fallback.
     */
    public class DelTagTask extends AsyncTask<Void, Void, String> {
        String tag;
        public DelTagTask(String tags) {
            this.tag = tags;
        }

        @Override
        protected String doInBackground(Void... params) {
            String enable = "";
            try {
                Log.i("pushtask", "[DelTagTask] tag is" + tag);
                if (!pushAgent.isRegistered()) {
                    LogUtil.debug("pushtask", "【DelTagTask】抱歉，还未注册");
                }
                enable = pushAgent.getTagManager().delete(tag).toString();
            } catch (Exception e) {
                e.printStackTrace();
                enable = "Fail";
                Log.i("pushtask", "alias" + tag + " was set UNsuccessfully.");
            }
            return enable;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("pushtask", "[onPostExecute] result is " + result);
        }
    }

    /**
     * Takes no input and calls reset on the tag manager, returning its string form or "Fail".
     */
    public class ResetTagTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String enable = "";
            try {
                if (!pushAgent.isRegistered()) {
                    LogUtil.debug("pushtask", "【resetTagTask】抱歉，还未注册");
                }
                enable = pushAgent.getTagManager().reset().toString();
            } catch (Exception e) {
                e.printStackTrace();
                enable = "Fail";
            }
            return enable;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("pushtask", "[onPostExecute] result is " + result);
        }
    }




}
