package com.privaria.zuimei.activity.todo;

/**
 * A to-do count of the server: how many items of a module wait in a state.
 */
public class Todo {
	private int id;
	private String menuName;
	private String stateName;
	private int todoNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getTodoNum() {
		return todoNum;
	}

	public void setTodoNum(int todoNum) {
		this.todoNum = todoNum;
	}
}
