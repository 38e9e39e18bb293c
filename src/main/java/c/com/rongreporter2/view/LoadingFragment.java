/*
 * Shows a loading dialog that cannot be cancelled, with no title, a transparent window background
 * and no dimming, using the dialog_waiting layout. When state is saved, it uses reflection to read
 * an object from a field named mFragments and calls that object's noteStateNotSaved method. The
 * object and the method are cached in two fields, so later saves skip the lookup. Callers get an
 * instance through newInstance and must dismiss it themselves.
 */
package c.com.rongreporter2.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import c.com.rongreporter2.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LoadingFragment extends DialogFragment {

    /**
     * Object read from the mFragments field. It is set together with mNoteStateNotSavedMethod the
     * first time the lookup succeeds.
     */
    private Object mFragmentMgr;
    private Method mNoteStateNotSavedMethod;
    /**
     * Simple class names that end the superclass walk in invokeFragmentManagerNoteStateNotSaved.
     */
    private String[] mActivityClassName =
            new String[]{"Activity", "FragmentActivity"};

    public static LoadingFragment newInstance() {
        // With setCancelable(false), the back key and outside touches do not close the dialog.
        LoadingFragment fragment = new LoadingFragment();
        fragment.setCancelable(false);
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before the inflated view becomes the dialog's content, because window features
        // must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        // A transparent background, so only the dialog_waiting layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_waiting, container, false);

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing dimAmount removes the darkening behind the dialog. The null check covers a
        // dialog that has no window.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // This is called after super, so the reflective call comes after the normal state save has
        // finished.
        this.invokeFragmentManagerNoteStateNotSaved();
    }


    private void invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        try {
            // Fast path: once both cached values exist, the call is made directly with no lookup.
            if(null!=mNoteStateNotSavedMethod && null!=mFragmentMgr){
                mNoteStateNotSavedMethod.invoke(mFragmentMgr);
                return;
            }

            Class clazz = getClass();
            // Moves up the superclass chain until it reaches a class whose simple name is
            // "Activity" or "FragmentActivity".
            do{
                clazz = clazz.getSuperclass();
            }while(!(mActivityClassName[0].equals(clazz.getSimpleName())
                    ||mActivityClassName[1].equals(clazz.getSimpleName())));

            // prepareField searches only the class it is given, and throws NoSuchFieldException
            // when the field is absent. The catch below absorbs that exception.
            Field fragmentMgrField = prepareField(clazz, "mFragments");
            if(fragmentMgrField!=null){
                mFragmentMgr = fragmentMgrField.get(this);
                mNoteStateNotSavedMethod = getDeclaredMethod(mFragmentMgr,
                        "noteStateNotSaved");
                if(null!=mNoteStateNotSavedMethod){
                    mNoteStateNotSavedMethod.invoke(mFragmentMgr);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Returns the declared field of topClass itself with access checks turned off. A null class
     * throws NoSuchFieldException.
     */
    private Field prepareField(Class<?> topClass, String filedName)
            throws NoSuchFieldException{
        if(topClass==null){
            throw new NoSuchFieldException();
        }

        Field field = null;
        try{
            field = topClass.getDeclaredField(filedName);
            field.setAccessible(true);
        }finally{
            topClass.getSuperclass();
        }
        return field;
    }

    /**
     * Checks the object's class and then each superclass up to, but not including, Object, and
     * returns the first declared method matching the name and parameter types. It returns null if
     * none match. With no parameter types, only a no-argument method matches.
     */
    private Method getDeclaredMethod(Object object, String methodName,
                                     Class<?>... parameterTypes){
        Method method = null ;
        Class clazz = object.getClass() ;

        while(clazz!=Object.class){
            try {
                method = clazz.getDeclaredMethod(methodName,parameterTypes);
                return method;
            }catch(Exception e){}

            clazz = clazz.getSuperclass();
        }

        return null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
