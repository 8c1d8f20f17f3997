/*
 * Pages application entries from EasyPlayService into an in-memory list and answers field lookups
 * by index; static helpers also read or update a user's phone number, log in and record
 * activities. A loader calls loadNextPage, which gets the service lazily. For type 0 it copies
 * every advertisement's application at once; for other types fetchApps requests the next page,
 * starting at the current list size. Callers then read getCount and the per-index getters.
 * loadNextPage sets the loading flag but does not clear it. finished becomes true after the
 * advertisement load or after a page shorter than pageSize.
 */
package com.privaria.zuimei.downloadcenter;

import com.privaria.easyplay.bean.rom.Advertisement;
import com.privaria.easyplay.bean.rom.Application;
import com.privaria.easyplay.bean.rom.OnlinePicture;
import com.privaria.easyplay.bean.rom.User;
import com.privaria.easyplay.service.EasyPlayService;

import java.util.ArrayList;
import java.util.List;

public final class AppListPager {
	private EasyPlayService service;
	private int type = 0;// 0: ad, 1: recommend, 3: day top, 4: week top, other: total top
	/**
	 * Stays null with the no-argument constructor, so fetchApps and loadNextPage return early and
	 * add nothing.
	 */
	ArrayList apps;
	/**
	 * Default of 20, replaced only by a positive constructor argument.
	 */
	private int pageSize = 20;
	private boolean loading = false;
	private boolean finished = false;

	public AppListPager() {
		super();
	}

	public AppListPager(int type, int pagesize) {
		super();
		this.type = type;
		if (pagesize > 0) {
			this.pageSize = pagesize;
		}
		apps = new ArrayList();
	}

	/**
	 * Any failure, including a null user, is caught, and the method returns null.
	 */
	public static String getUserTel(String imei) {
		String result = null;
		EasyPlayService service = null;
		try {
			service = EasyPlayService.getEasyPlayService("647003");
			User user = service.getUserInfo(imei);
			result = user.getTel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns whatever userLogin returns, or null when it throws.
	 */
	public static String login(String name, String password) {
		String lastId = null;
		EasyPlayService service = null;
		try {
			service = EasyPlayService.getEasyPlayService("647003");
			lastId = service.userLogin(name, password);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lastId;
	}

	/**
	 * True only when addActivityRecord returned without throwing.
	 */
	public static boolean recordActivity(int activityid, String imei) {
		boolean result = false;
		EasyPlayService service = null;
		try {
			service = EasyPlayService.getEasyPlayService("647003");
			service.addActivityRecord(activityid, imei);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Writes the user back only when the stored phone differs, yet returns true either way; a null
	 * tel throws inside the try and gives false.
	 */
	public static boolean updateUserTel(String imei, String tel) {
		boolean result = false;
		EasyPlayService service = null;
		User user = null;
		try {
			service = EasyPlayService.getEasyPlayService("647003");
			user = service.getUserInfo(imei);
			if (!tel.equals(user.getTel())) {
				user.setTel(tel);
				service.updateUserInfo(user);
			}
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * The offset is the current list size, so with 40 items loaded and pageSize 20 it asks for
	 * items starting at 40. Type 0 falls to default here, though loadNextPage handles type 0
	 * itself. Returns null on an exception, which loadNextPage treats as failure.
	 */
	private List fetchApps() {
		List result = null;
		if (apps == null) {
			return result;
		}
		try {
			switch (this.type) {
			case 1:
				result = this.service.getRecommend(53, apps.size(), pageSize).getApps();
				break;

			case 3:
				result = service.getDayTopNList(null, apps.size(), pageSize);
				break;
			case 4:
				result = service.getWeekTopNList(null, apps.size(), pageSize);
				break;
			default:
				result = service.getTotalTopNList(null, apps.size(), pageSize);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns 1 on success and 0 on failure; it is synchronized with getCount and isFinished, so
	 * readers never see a page half appended.
	 */
	public final synchronized int loadNextPage() {
		int result = 0;
		if (apps == null) {
			return result;
		}
		setLoading(true);
		// Failures reset service to null, so the next call gets the service again.
		if (service == null) {
			try {
				service = EasyPlayService.getEasyPlayService("647003");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		switch (this.type) {
		case 0:
			try {
				List<Advertisement> ads = service.getAdvertisements();
				for (int i = 0; i < ads.size(); i++) {
					apps.add(ads.get(i).getApplication());
				}
				finished = true;
				result = 1;
			} catch (Exception e) {
				// A failed advertisement load drops any partly added entries.
				apps.clear();
				service = null;
				e.printStackTrace();
				result = 0;
			}
			break;
		default:
			List newList = fetchApps();
			if (newList == null) {
				service = null;
				result = 0;
				break;
			}
			for (int i = 0; i < newList.size(); i++) {
				apps.add(newList.get(i));
			}
			// For example, pageSize 20 and 7 returned marks the end; an empty page does too.
			if (newList.size() < this.pageSize) {
				finished = true;
			}
			result = 1;
			break;
		}
		return result;
	}

	/**
	 * The index must be below getCount, and each element is cast to Application.
	 */
	public final String getAppName(int i) {
		return ((Application) apps.get(i)).getAppName();
	}

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	public final String getDownloadUrl(int i) {
		return ((Application) apps.get(i)).getDownloadUrl();
	}

	public final boolean isLoading() {
		return loading;
	}

	public final String getIconUrl(int i) {
		return (new StringBuilder("http://images.example/store/pic1.5/"))
				.append(((Application) apps.get(i)).getIcon()).toString();
	}

	public final synchronized boolean isFinished() {
		return finished;
	}

	public final synchronized int getCount() {
		return apps.size();
	}

	public final String getPackageName(int i) {
		return ((Application) apps.get(i)).getPackageName();
	}

	public final String getAppSize(int i) {
		return ((Application) apps.get(i)).getSize();
	}

	/**
	 * Builds a new list of picture addresses, empty when the application has no pictures.
	 */
	public final List getPictureUrls(int i) {

		List urls = new ArrayList();

		List<OnlinePicture> pics = ((Application) apps.get(i)).getPics();
		if (pics != null) {
			for (int j = 0; j < pics.size(); j++) {
				urls.add(pics.get(j).getAddress());
			}
		}
		return urls;
	}
}
