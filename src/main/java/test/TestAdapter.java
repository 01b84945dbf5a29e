/*
 * List adapter that renders each Demo1 item's age, sex and name into three text views, reusing
 * rows through a view holder stored in the row's tag.
 */
package test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.utils.MyAdapter;

import java.util.List;

public class TestAdapter extends MyAdapter<Demo1> {


    public TestAdapter(Activity context, List<Demo1> datas, int layout) {
        super(context, datas, layout);
    }

    @Override
    public View createView(Demo1 demo1, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its three text views are looked up once, then cached in the
        // tag for later reuse.
        if (convertView == null) {
            convertView = getLayoutView(parent);
            viewHolder = new ViewHolder();
            viewHolder.sexTv = (TextView) convertView.findViewById(R.id.demo_sex_tv);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.demo_name_tv);
            viewHolder.ageTv = (TextView) convertView.findViewById(R.id.demo_age_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, since a recycled row still shows the previous item's values.
        viewHolder.ageTv.setText(demo1.getAge());
        viewHolder.sexTv.setText(demo1.getSex());
        viewHolder.nameTv.setText(demo1.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView sexTv;
        TextView nameTv;
        TextView ageTv;
    }
}
