/*
 * Turns a fragment's identity, placement and arguments into a Parcelable so it can be stored in a
 * saved Bundle and rebuilt after the activity is recreated. The fragment constructor copies fields
 * from a live AbstractFragment, and writeToParcel with the Parcel constructor carries them through
 * a Parcel. instantiate loads the class by name through the activity's class loader, creates it
 * with its no-argument constructor, pushes the stored fields back into it and caches it.
 * ContainerManagerState carries an array of these states as one Parcelable.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.concept.android.ui.base.BaseActivity;

/**
 * 对Fragment抽象的实体表示，Fragment会保存在BundleState中，以便下次Activity恢复
 */
public class FragmentState implements Parcelable {
    
	/**
	 * Saved view/instance state handed back to the rebuilt fragment; neither constructor that
	 * takes a fragment sets it, so it stays null unless assigned directly.
	 */
	Bundle savedState;
   
	private String className;
   
	private boolean visible = true; //外观是否可见
	
	// 以下信息用以唯一确定一个实体
	private int index = -1;				    // 在同一个ContainerManager的一个内部标记
	private long fragmentId;				// 同一个className创建的对象通过它区分对象的唯一性
	private String tag;		    	        // 用户自定义的tag
	private int containerId = 0;		    // 容器ID
	private int transitionStyle = 0;	    // 过渡动画的类型
	private Bundle arguments;    		    // 传递给每个Fragment的参数
	private AbstractFragment instance;	    // 缓存的Fragment实例

	/**
	 * Must read fields in exactly the order writeToParcel writes them; changing one side alone
	 * shifts every later field. visible travels as the int 1 or 0.
	 */
	public FragmentState(Parcel in) {
		className = in.readString();
		visible = in.readInt() == 1;
		index = in.readInt();
		fragmentId = in.readLong();
		tag = in.readString();
		containerId = in.readInt();
		transitionStyle = in.readInt();
		arguments = in.readBundle();
		savedState = in.readBundle();
	}

	public FragmentState(AbstractFragment fragment) {
		className = fragment.getClass().getName();
		visible = fragment.visible;
		index = fragment.getIndex();
		// Two objects of the same class are told apart by their creation time, which is stored
		// here as fragmentId.
		fragmentId = fragment.getCreatedTime();
		tag = fragment.getTag();
		containerId = fragment.getContainerId();
		transitionStyle = fragment.getTransitionStyle();
		arguments = fragment.getArguments();
	}
	
	/**
	 * 优先读取实例缓存，没有则反射实例化，并根据当前configer，把相关参数设置到对应的属性上
	 */
	public final AbstractFragment instantiate(final BaseActivity activity) {
		// A cached instance is returned as is, so later calls skip reflection and do not re-apply
		// the stored fields.
		if (instance != null) {
			return instance;
		}

		ClassLoader classLoader = activity.getClassLoader();
		Class<?> clz = null;
		try {
			clz = classLoader.loadClass(className);
			// Only visible states are created; when visible is false instance stays null, the
			// setup block below is skipped and the method returns null.
			if (visible && instance == null) {
				instance = (AbstractFragment) clz.newInstance();
			}

		} catch (ClassNotFoundException e) {
			// All three reflection failures are rethrown as an unchecked RuntimeException with the
			// same message, and the original exception is not attached as the cause.
			throw new RuntimeException("Unable to instantiate fragment "
					+ className
					+ ": make sure class name exists, is public, and has"
					+ " an empty constructor that is public");
		} catch (InstantiationException e) {
		    e.printStackTrace();
			throw new RuntimeException("Unable to instantiate fragment "
					+ className
					+ ": make sure class name exists, is public, and has"
					+ " an empty constructor that is public");
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
			throw new RuntimeException("Unable to instantiate fragment "
					+ className
					+ ": make sure class name exists, is public, and has"
					+ " an empty constructor that is public");
		}

		if (instance != null) {
			if (savedState != null) {
				// The Bundle gets the app's class loader before the fragment reads it, so
				// Parcelables of the app's own classes inside it can be unmarshalled.
				savedState.setClassLoader(activity.getClassLoader());
				instance.savedState = savedState;
			}
			instance.visible = visible;
			instance.setIndex(index);
			instance.setCreatedTime(fragmentId);
			instance.setTag2(tag);
			instance.setContainerId(containerId);
			instance.setTransitionStyle(transitionStyle);
			if (arguments != null) {
				arguments.setClassLoader(activity.getClassLoader());
			}
			instance.setArguments(arguments);
		}

		return instance;
	}

	@Override
	public int describeContents() {
		return 0;
	}
    
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(className);
		dest.writeInt(visible ? 1 : 0);
		dest.writeInt(index);
		dest.writeLong(fragmentId);
		dest.writeString(tag);
		dest.writeInt(containerId);
		dest.writeInt(transitionStyle);
		dest.writeBundle(arguments);
		dest.writeBundle(savedState);
	}

	/**
	 * Required by Parcelable; createTypedArray in ContainerManagerState uses it to rebuild each
	 * element.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public FragmentState createFromParcel(Parcel source) {
            return new FragmentState(source);
        }

		@Override
        public FragmentState[] newArray(int size) {
            return new FragmentState[size];
        }
	};

	public static class ContainerManagerState implements Parcelable {
		FragmentState[] fragmentStates;

		public ContainerManagerState() {
		}

		public ContainerManagerState(Parcel in) {
			// writeTypedArray and createTypedArray round-trip a null array and null elements as
			// null, so fragmentStates may hold nulls after restore.
			fragmentStates = (FragmentState[]) in.createTypedArray(FragmentState.CREATOR);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeTypedArray(fragmentStates, flags);
		}

		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

			@Override
            public ContainerManagerState createFromParcel(Parcel arg0) {
	            
				return new ContainerManagerState(arg0);
	            
            }

			@Override
            public ContainerManagerState[] newArray(int arg0) {
				return new ContainerManagerState[arg0];
            }

		};
	}
}
