/*
 * Relays a message carried in a start Intent to the framework navigator. If the IM controller is
 * not yet initialized and this is the main process, it first initializes the controller and
 * schedules a report of that event on a background executor.
 */
package cn.brivovia.modules.floating;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.TaskExecutor;

public class FloatProxyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       if(intent!=null){
           String msgId=intent.getStringExtra("bundle_key_msg_id");
           // An Intent without a msgId does nothing but return.
           if(!TextUtils.isEmpty(msgId)){
               // Initialization happens only in the main process and only while IM is
               // uninitialized, so the report is sent once per such start.
               if(!AppInitializer.isImInited()&& ProcessIdentity.getInstance().isMainProcess()){
                   AppInitializer.initImController();
                   TaskExecutor.getInstance().execute(new FrameworkExceptionReporter(this));
               }
               Bundle arg=intent.getBundleExtra("bundle_key_msg_arg");
               Framework.getInstance().getNavigator().sendMessage(msgId,arg);
           }
       }
       // START_NOT_STICKY: if the process is killed, the service is not recreated without a new
       // Intent.
       return START_NOT_STICKY;
    }


}
