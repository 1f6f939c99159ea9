/*
 * Form for adding or editing a personal prayer, with the mode taken from an intent extra. In edit
 * mode, onCreate fills the three fields from the first stored row matching the given name. The
 * done menu item writes the fields back, inserting in add mode or updating by the original name in
 * edit mode, then clears the form and keeps the screen open. Each database use opens, runs in a
 * transaction and closes its own DoaHelper.
 */
package com.dratelin.bukusakuhindu;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dratelin.bukusakuhindu.helper.DoaHelper;
import com.dratelin.bukusakuhindu.model.DoaItems;
import com.dratelin.bukusakuhindu.utils.Tools;

import java.util.ArrayList;

public class EditDoaActivity extends AppCompatActivity {

    private DoaHelper doaHelper;
    private EditText tvNama, tvMantra, tvArti;
    private ArrayList<DoaItems> mData = new ArrayList<>();

    /**
     * The key string is itself "tambah", which is also the value onCreate and the save handler
     * compare against to choose add mode.
     */
    public static final String EXTRA_STATUS_DATA = "tambah";
    public static final String EXTRA_NAMA_DOA = "doa";
    /**
     * Mode string read once in onCreate and consulted again on every save.
     */
    private String status;
    /**
     * The name the screen was opened with; it stays the update key even if the user changes the
     * name field.
     */
    private String namaDoa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_doa);

        status = getIntent().getStringExtra(EXTRA_STATUS_DATA);
        // Only the exact value "tambah" means add; any other value, such as the "edit" sent by
        // DoaPribadiDetails, takes the edit branch.
        if(status.equals("tambah")){
            initToolbar("Tambah Doa");
            initComponent();
        } else {
            initToolbar("Edit Doa");
            // Must run before the setText calls below, which need the field references.
            initComponent();
            namaDoa = getIntent().getStringExtra(EXTRA_NAMA_DOA);
            DoaHelper helper = new DoaHelper(this);
            helper.open();
            helper.beginTransaction();
            mData = helper.getDoaPribadiByNama(namaDoa);
            helper.setTransactionSuccess();
            helper.endTransaction();
            helper.close();

            // When several rows share the name, only the first one fills the form.
            DoaItems item = mData.get(0);
            tvNama.setText(item.getDoaNama());
            tvMantra.setText(item.getDoaMantra());
            tvArti.setText(item.getDoaArti());
        }
    }

    private void initToolbar(String judulToolbar){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(judulToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.pink_400);
    }

    private void initComponent() {
        tvNama = (EditText) findViewById(R.id.tv_nama_doa);
        tvMantra = (EditText) findViewById(R.id.txt_doa);
        tvArti = (EditText) findViewById(R.id.txt_arti);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            this.finish();
        }else if (item.getItemId() == R.id.action_done){
            try {
                // Add mode inserts a new row with the field contents; edit mode updates the row
                // found by the name the screen was opened with.
                DoaItems setTambah = new DoaItems();
                setTambah.setDoaNama(tvNama.getText().toString());
                setTambah.setDoaMantra(tvMantra.getText().toString());
                setTambah.setDoaArti(tvArti.getText().toString());

                // A fresh helper is created and closed on each save; the field keeps only the last
                // one.
                doaHelper = new DoaHelper(this);
                doaHelper.open();
                doaHelper.beginTransaction();
                if (status.equals("tambah")) {
                    doaHelper.insertDoaPribadi(setTambah);
                } else {
                    doaHelper.updateDoaPribadi(namaDoa, setTambah);
                }
                doaHelper.setTransactionSuccess();
                doaHelper.endTransaction();
                doaHelper.close();

                // Clearing the fields after a successful write leaves the form ready for another
                // entry instead of closing it.
                tvNama.setText("");
                tvMantra.setText("");
                tvArti.setText("");
                tvNama.setSelected(true);

            }catch (Error e){
                e.printStackTrace();
            }
        }
        // Both home and done fall through to the superclass after being handled.
        return super.onOptionsItemSelected(item);
    }
}
