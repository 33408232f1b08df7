package com.ralrarix.alpha.mediamap.common;

// Field type only (TaskDetailActivity); nothing reads its members.
public class TaskComponent {
}
