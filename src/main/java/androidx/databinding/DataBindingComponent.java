package androidx.databinding;

/* 数据绑定生成：应用没有实例 BindingAdapter，故为空 */
public interface DataBindingComponent {
}
