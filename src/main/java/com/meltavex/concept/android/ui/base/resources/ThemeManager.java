/*
 * Process-wide single instance that tracks installed skin packages, the active skin resources and
 * a registry of view bindings, so a skin switch can restyle views already on screen. loadThemes
 * scans installed packages for skin package names and selects the saved skin. applyToView creates
 * or reuses a Node keyed by view hash plus method name and applies it immediately. setTheme
 * switches the package, re-applies every node, purges nodes whose views are gone, persists the
 * choice, and notifies listeners and broadcast receivers. Nodes report collected views through the
 * shared pendingRemovals list, which removeStaleNodes drains.
 */
package com.meltavex.concept.android.ui.base.resources;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.newsfeed.NewsFeedSkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 负责已安装皮肤包的加载、皮肤切换以及失效节点的清理工作
 */
public class ThemeManager {

    private static ThemeManager instance;

    private RRResources resources;
    private LinkedList<PackageInfo> installedThemes;

    private static int sequence;
    /**
     * Handed to every Node it creates; nodes append themselves here when their view is gone.
     */
    private LinkedList<Node> pendingRemovals = new LinkedList<>();
    /**
     * Keyed by String.valueOf(view.hashCode() + methodName), so each view and setter pair has at
     * most one node.
     */
    private HashMap<String, Node> nodes;
    private ArrayList<IThemeReFreshListener> listeners;

    private SharedPreferences preferences;

    private ThemeManager() {
        installedThemes = new LinkedList<>();
        nodes = new HashMap<>();
        listeners = new ArrayList<>();
    }

    public static ThemeManager getInstance() {
        if (instance == null)
            instance = new ThemeManager();

        return instance;
    }

    private void registerNode(Node node) {
        nodes.put(String.valueOf(node.hashCode()), node);
    }


    /**
     * 当接收到一条Notification，也就是一个皮肤更换的命令过来的时候
     */
    private void notifyListeners() {
        try {
            if (!listeners.isEmpty()) {
                // The try surrounds the whole loop, so one listener that throws stops the
                // remaining listeners from being called.
                for (IThemeReFreshListener listener : listeners) {
                    listener.loadData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到当前皮肤的Node节点的个数
     */
    private int getNodeCount() {
        return nodes.size();
    }

    /**
     * 获取指定的颜色值
     */
    private int[] getColorIds() {
        int[] colorId = {0, 0, 0, 0, 0};
        colorId[0] = getResources().getColor2(R.color.navi_title);
        colorId[1] = getResources().getColor2(R.color.title_divider_color);
        colorId[2] = getResources().getColor2(R.color.default_background);
        colorId[3] = getResources().getColor2(R.color.default_background_transparent_70percent);
        colorId[4] = getResources().getColor2(R.color.default_background_transparent_70percent);
        return colorId;
    }

    /**
     * 获取Theme的主色调(主色调是不定的)
     */
    private int getPrimaryColor() {
        return getResources().getColor2(R.color.navi_title);
    }

    private String getThemeName() {
        if(preferences == null) {
            preferences = RenrenApplication.getApplication().getSharedPreferences("CorrectThemeSetting", Context.MODE_PRIVATE);
        }
        String themeName = preferences.getString("ThemeName", "default");
        return themeName;
    }

    /**
     * 刷新所有的Node
     */
    private void refreshNodes() {

        String wrappedMassage = "List Number is:" + nodes.size();

        // apply only appends to pendingRemovals and never touches nodes, so iterating the map is
        // not disturbed; removal waits until after the loop.
        for (Map.Entry<String, Node> entry : nodes.entrySet()) {
            entry.getValue().apply();
        }

        removeStaleNodes();
    }

    /**
     * 清理一些已经失效的Nodes
     */
    private void removeStaleNodes() {

        for (final Node node : pendingRemovals) {
            // A node's key matches the map key it was stored under in applyToView.
            nodes.remove(String.valueOf(node.getKey()));
        }

        pendingRemovals.clear();
    }

    /**
     * 加载已经安装的皮肤资源
     */
    public final void loadThemes(final Context newContext) {
        // A fresh RRResources drops any skin selected earlier, until the saved skin is selected
        // again below.
        resources = new RRResources(RenrenApplication.getApplication());

        preferences = RenrenApplication.getApplication().getSharedPreferences("CorrectThemeSetting", Context.MODE_PRIVATE);

        installedThemes.clear();

        //获取当前安装的所有应用得包信息
        List<PackageInfo> packageInfos = newContext.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            // Substring match, so any package whose name contains this prefix counts as a skin.
            if (packageInfo.packageName.contains("com.meltavex.concept.android.theme")) {
                installedThemes.add(packageInfo);

                String genPackageName = "Add Theme package is:" + packageInfo.packageName;
            }
        }

        //当前是否设置了皮肤包
        String theme = preferences.getString("ThemeName", "default");

        //设置当前的皮肤包名
        if (!theme.equals("default"))
            for (final PackageInfo packageInfo : installedThemes) {
                // The saved skin is applied only if it is still installed; otherwise the app's
                // default resources stay in use.
                if (packageInfo.packageName.equals(theme)) {
                    resources.setPackageName(theme);
                }
            }
    }

    /**
     * 在当前皮肤中设置view的属性
     *
     * @param targetView 需要设置的View
     * @param methodName 设置View的方法
     * @param resourceId 想要设置的该资源Id
     * @param paramType  给定的方法的参数类型
     */
    public final void applyToView(View targetView, String methodName, int resourceId, Class paramType) {
        // Purges first so nodes queued by earlier applies are not found by the lookup below.
        removeStaleNodes();
        // 首先查询表中是否存在相同的节点
        if (nodes.containsKey(String.valueOf(targetView.hashCode() + methodName))) {
            Node node = nodes.get(String.valueOf(targetView.hashCode() + methodName));
            node.setResourceId(resourceId);
            // If the stored node's view was collected, apply queues it and returns false; it is
            // then purged and replaced by a fresh node bound to targetView under the same key.
            if (!node.apply()) {
                removeStaleNodes();
                node = new Node(targetView, methodName, resourceId, paramType, pendingRemovals);
                node.apply();
                nodes.put(String.valueOf(targetView.hashCode() + methodName), node);
            }
        } else {
            final Node node = new Node(targetView, methodName, resourceId, paramType, pendingRemovals);
            node.apply();
            nodes.put(String.valueOf(targetView.hashCode() + methodName), node);
        }
    }

    public final void addListener(IThemeReFreshListener toAdd) {
        if (!listeners.contains(toAdd)) {
            listeners.add(toAdd);
        }
    }


    /**
     * 在程序执行之后，更改皮肤必须要立即显示出来
     */
    public final void setTheme(String packageName) {
        // Needs resources and preferences to be set already, for example by loadThemes, or these
        // calls dereference null.
        resources.setPackageName(packageName);
        String wrappedMassage = "List Number is:" + nodes.size();
        for (Map.Entry<String, Node> entry : nodes.entrySet()) {
            entry.getValue().apply();
        }

        removeStaleNodes();

        NewsFeedSkinManager.getInstance().refreshSkin();
        // commit writes synchronously, so loadThemes and isDefaultTheme see the new name at once.
        preferences.edit().putString("ThemeName", packageName).commit();

        notifyListeners();

        //这里补充发送一个更新通知
        Intent cast = new Intent("action_change_theme");
        // Two broadcasts follow: a change notice, then a finish notice whose flag is set to false.
        RenrenApplication.getApplication().sendBroadcast(cast);

        //发送换肤完成的消息
        Intent finishCast = new Intent("action_theme_change_finish");
        finishCast.putExtra("theme_changing_dlg_flag", false);
        RenrenApplication.getApplication().sendBroadcast(finishCast);

    }

    /**
     * 获取当前的RRResource
     */
    public final RRResources getResources() {
        if (resources == null) {
            resources = new RRResources(RenrenApplication.getApplication());
        }

        return resources;
    }

    /**
     * 获取安装的Theme包的集合
     */
    public final LinkedList getInstalledThemes(final Context context) {
        int size = installedThemes.size();
        // Rescans installed packages on every call and returns the live list, not a copy.
        loadThemes(context);
        return installedThemes;
    }

    public final void removeListener(IThemeReFreshListener toBeRemoved) {
        if (listeners.contains(toBeRemoved)) {
            listeners.remove(toBeRemoved);
        }
    }

    /**
     * 判断是否有某皮肤包
     *
     * @param packageName Theme包名
     */
    public final boolean hasTheme(final String packageName) {
        int size = installedThemes.size();
        for (int i = 0; i < size; i++) {
            // Exact name match against the list built by the last loadThemes.
            if (installedThemes.get(i).packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 查询当前的皮肤是否是默认皮肤
     * @return 是默认皮肤：true  否则：false
     */
    public final boolean isDefaultTheme() {
        if(preferences == null) {
            preferences = RenrenApplication.getApplication().getSharedPreferences("CorrectThemeSetting", Context.MODE_PRIVATE);
        }
        String themeName = preferences.getString("ThemeName", "default");
        // Both the stored "default" and the app's own package name count as the default skin.
        if(themeName.equals("default") || themeName.equals("com.meltavex.concept.android")) {
            return true;
        }
        return false;
    }

    /**
     * 当前页面有异动的时候需要更新资源，并不关心用哪个皮肤
     */
    public static interface IThemeReFreshListener {

        void loadData();
    }
}
